/*
 * Shows a Hong Kong market quote list that the server sorts, paged into a horizontally scrolling
 * list under a clickable column header. Construction inflates the layout, builds the market
 * sub-title buttons, loads the column config for requestId from the shared QLMobile object, and
 * builds the header and list. A button change goes through onChangeMarket, which reloads config,
 * rebuilds the header, clears rows and sends a request. The handler given to setHandler is
 * registered with the app before each send, and onRefreshMessage copies the app's shared page info
 * and quote records into rows at their page offset.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseMessageHandler;
import obnonia.qlmobile.ui.FooterListAdapter;
import obnonia.qlmobile.ui.MyListItemView;

/*
 * 港股排序行情列表
 */
public class Ctrl_StockSort_HongKong extends LinearLayout {

	public static final String TAG = Ctrl_StockSort_HongKong.class.getSimpleName();

	/**
	 * Notified with MARKET_NAMES[marketIndex] each time onChangeMarket runs.
	 */
	public static interface TitleChangedListener{
		public void onTitleChanged(String title);
	}

	protected Context context;


	/**
	 * Registered on the app as the quote handler right before each request is sent; it stays null
	 * until setHandler is called.
	 */
	private BaseMessageHandler handler;//消息队列
	
	private TitleChangedListener titleChangedListener;
	
	HVListView listView;//列表
	private ArrayList<MyListItemView.ItemData> items;//列表数据
	FooterListAdapter adapter;//列表适配器
	/**
	 * True from the moment a request goes out until onRefreshMessage handles the first reply;
	 * while true the adapter footer is shown.
	 */
	boolean loading;//空闲与请求状态
	int total;//回复包中返回的记录总数
	
	/**
	 * Replaced by a copy of the app's quote list on each reply; the rows in items are built from
	 * it.
	 */
	private ArrayList<QuoteRecord> quotes;//List数据的容器
	
	/**
	 * Row offset of the current page within items; loadListData takes it from the reply's page
	 * info, so the reply decides where its rows land.
	 */
	int startPos;//开始的键位置
	int pageSize = 10;//键个数
	int sortType;
	int marketType;
	int sortField;//排序属性
	boolean ascending;
	/**
	 * Selects which header and column config initConfig loads: 1001 normally, 1006 while button 14
	 * is clicked, and briefly 1005 inside request24.
	 */
	public int requestId;//请求号
	/**
	 * Compared with requestId in onChangeMarket so the adapter is rebuilt only when the config id
	 * changed.
	 */
	public int lastRequestId;//上次请求号
	
	protected View.OnClickListener headerClickListener;//监听控件
	private ArrayList<TextView> headerViews;//控件容器
	/**
	 * Column titles from the loaded config; index 0 is the fixed left column and never gets a sort
	 * arrow.
	 */
	CharSequence[] headTexts;//控件显示数据
	private CharSequence[] sortNames;
	/**
	 * Field ids, one per row cell, read by loadListData in this order.
	 */
	private int[] columnIds;
	int sortIndex;

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;//控件监听器

	/**
	 * Parallel to BUTTON_IDS: entry j labels sub-title button BUTTON_IDS[j].
	 */
	private static final String[] MARKET_NAMES = {"香港指数", "香港主板",
			"香港创业", "香港涡轮", "香港牛熊",
			"香港国企", "香港红筹"
	};
	
	public Ctrl_SubTitle subTitle;
	private ArrayList<SubTitleItem> subTitleItems;
	private static final int[] BUTTON_IDS = {14, 15,
		16, 17,
		18, 19,
		20
	};
	
	/**
	 * Index into MARKET_NAMES for the title and, through BUTTON_IDS[0] + marketIndex, for the
	 * initial sort; 1 picks button 15.
	 */
	int marketIndex = 1;//当前页
	
	int visibleCount;
	int firstVisiblePos;
	int itemCount;
	int lastSortType;

	protected View rootView;
	protected QLMobile app;

	/*
	 * 构造函数
	 */
	public Ctrl_StockSort_HongKong(Context context, AttributeSet attrs) {
		// Both constructors set the same defaults and then call initView, which reads app and
		// context, so those assignments must stay above that call.
		super(context, attrs);
		quotes = new ArrayList<QuoteRecord>();
		subTitleItems = new ArrayList<SubTitleItem>();
		sortIndex = 0;
		pageSize = 10;
		headerViews = new ArrayList<TextView>();
		visibleCount = 0;
		firstVisiblePos = 0;
		itemCount = 0;
		startPos = 0;
		sortType = 0;
		marketType = 0;
		sortField = 0;
		ascending = true;
		requestId = 1001;
		lastRequestId = requestId;
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	public Ctrl_StockSort_HongKong(Context context){
		super(context);
		quotes = new ArrayList<QuoteRecord>();
		subTitleItems = new ArrayList<SubTitleItem>();
		sortIndex = 0;
		pageSize = 10;
		headerViews = new ArrayList<TextView>();
		visibleCount = 0;
		firstVisiblePos = 0;
		itemCount = 0;
		startPos = 0;
		sortType = 0;
		marketType = 0;
		sortField = 0;
		ascending = true;
		requestId = 1001;
		lastRequestId = requestId;
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * Forwards a sub-title button change to onChangeMarket on the given instance.
	 */
	static void access$100(Ctrl_StockSort_HongKong kong, int buttonID) {
		kong.onChangeMarket(buttonID);
	}

	/**
	 * Moves the sort arrow onto t. The loop strips the trailing arrow from the first header that
	 * has one and greys it; since this runs before the check below, t is compared without any old
	 * arrow. The first column is never marked; any other gets ↓ when ascending and ↑ otherwise, in
	 * yellow, so a header reading X becomes X↓.
	 */
	final void setHeaderText(TextView t) {
		for(int i=0; i<headTexts.length;i++){
			TextView item = headerViews.get(i);
			if (item.getText().toString().endsWith("↓") || item.getText().toString().endsWith("↑")){
				item.setText(item.getText().toString().substring(0, item.getText().length() - 1));
				item.setTextColor(Color.GRAY);
				break;
			}
		}
		// Case-insensitive match against the first column title; that column may be cleared above
		// but is left without an arrow.
		if (t.getText().toString().compareToIgnoreCase(headTexts[0].toString()) == 0){
			return;
		}
		if (ascending){
			t.setText(t.getText() + "↓");
			t.setTextColor(Color.YELLOW);
		}else{
			t.setText(t.getText() + "↑");
			t.setTextColor(Color.YELLOW);
		}
	}

	/*
	 * 设置消息队列
	 */
	public void setHandler(BaseMessageHandler mHandler){
		this.handler = mHandler;
	}

	public void setOnTitleChangedListener(TitleChangedListener listener){
		this.titleChangedListener = listener;
	}

	/**
	 * Empties the rows if there are any and, when an adapter already exists, swaps in a new
	 * FooterListAdapter over the same items list, built with 11 instead of the 10 that
	 * initListView uses.
	 */
	private void resetListView(){
		if(listView==null)
			return ;
		Logger.logInfoTag(TAG, "resetListView");
		if(items!=null&&items.size()>0){
			clearData();
		}
		if(adapter!=null){
			adapter = null;
			adapter = new FooterListAdapter(app, context, listView, items, 11);
			listView.setAdapter(adapter);
		}
	}

	private void initListeners(){
			//listview监听
			itemClickListener = new HongKongItemClickListener(this);
			listView.setOnItemClickListener(itemClickListener);
			scrollListener = new HongKongScrollListener(this);
			listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * Runs once: later calls see listView set and keep the existing list, items and adapter.
	 */
	private void initListView(){
	
		if (listView==null) {
			listView = ((HVListView)rootView.findViewById(R.id.listview));
			items = new ArrayList<MyListItemView.ItemData>();
			adapter = new FooterListAdapter(app, context ,listView,
					items,
					10);
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (rootView == null){
			//加在栏目布局
			rootView = LayoutInflater.from(context).inflate(
					R.layout.stocksort_hongkong, null);
			addView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(params);
		}
		// Order matters. Config must load before the header because initHeader reads headTexts.
		// The list view must exist before the header because initHeader sets listView.mListHead.
		// The header must be built before resetSort, which reads headerViews.get(0).
		initSubTitle();
		initConfig();
		initListView();
		initHeader();
		initListeners();
		loading = true;
		adapter.setFooterVisible(true);
		resetSort();
		// Runs last so the list starts empty with paging at 0 and 10.
		clearData();
	}

	private void loadListData() {
		Logger.logDebug(TAG, "loadListData");
		PageInfo pa = app.pageInfo;
		// Total and start come from the app's shared page info for the latest reply, not from the
		// values this view sent.
		total = pa.totalCount;
		startPos = pa.startPos;
		// ArrayList.clone makes a shallow copy, so later changes to the app's list do not alter
		// this list, though the records themselves are shared.
		quotes = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
		for (int i = 0; i < quotes.size(); i++) {
			QuoteRecord record = quotes.get(i);
			MyListItemView.ItemData item = new MyListItemView.ItemData();
			for (int j = 0; j < columnIds.length; j++) {
				QuoteRecord.DisplayField field = record.getDisplayField(columnIds[j]);
				// One cell per configured field, each 80 wide, in columnIds order.
				item.addCell(field.text, 80, field.color);
			}

			item.trend = record.totalBid;

			// A positive direction shows the radar marker; zero or negative hides it.
			if (record.direction > 0)
				item.radarVisible = true;
			else
				item.radarVisible = false;
			
			// The row at startPos+i is overwritten if it exists, otherwise the item is appended.
			// Example: with 10 rows and startPos 10, a 10-record reply adds rows 10 to 19; with
			// startPos 0 it replaces rows 0 to 9.
			if(startPos+i<items.size())
				items.set(startPos+i, item);
			else
				items.add(item);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Back to the first page of 10 rows.
	 */
	private void resetPaging() {
		startPos = 0;
		pageSize = 10;
	}

	/**
	 * Pairs each market name with the button id at the same index, finds the sub-title inside this
	 * layout, and sizes it to the screen width with button 15 (香港主板) selected.
	 */
	protected void initSubTitle() {
		Logger.logError(TAG, "initSubTitle" );
		for (int j=0; j < MARKET_NAMES.length; j++) {		
			SubTitleItem subTitleItem = new SubTitleItem(
					BUTTON_IDS[j], MARKET_NAMES[j]);
			subTitleItems.add(subTitleItem);
		}

		if (subTitle==null) {
			subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);
		}

		int height = (int)(getResources().getDimension(R.dimen.sub_title_height));
		subTitle.updateView(1, app.displayMetrics.widthPixels, 
				height, BUTTON_IDS[1], "港股", subTitleItems);
		subTitle.setOnButtonChangedListener(new HongKongSubTitleListener(this));
	}

	/**
	 * Restores the default sort: with marketIndex 1 the button is 14 + 1 = 15, giving marketType 3
	 * and sortField 10; sortType becomes 0, ascending, and arrows are cleared from the header.
	 */
	protected void resetSort(){
		setSortByButton(BUTTON_IDS[0] + marketIndex);
		sortType = 0;
		ascending = true;
		// Masking with 0x7f keeps only the low seven bits; a value of 0 stays 0.
		sortType = sortType & 0x7f;
		setHeaderText(headerViews.get(0));
		sortIndex = 0;
	}

	/**
	 * Resets paging before emptying, so the next request asks for the first page; the adapter is
	 * told at once so the list shows empty.
	 */
	public void clearData(){
		resetPaging();
		items.clear();
		adapter.notifyDataSetChanged();
		quotes.clear();
	}

	public void sendRequest(){
		Logger.logDebug(TAG, "sendRequest");
		loading = true;
        adapter.setFooterVisible(true);
		// Buttons 19 and 20 use the market-code request; every other button uses the sort request
		// with the current marketType and sortField.
		if (subTitle.getClickedButtonID() == 20
				|| subTitle.getClickedButtonID() == 19) {
			String market_code =getMarketCode(subTitle.getClickedButtonID());
			request24(market_code, sortType, startPos,pageSize);
		} else {
			requestStockSort(marketType, sortField, sortType, startPos, pageSize);
		}
	}

	/**
	 * Rebuilds the header from headTexts: the first title goes in item1, the rest in head, and
	 * each title view is added to headerViews in order so its index matches headTexts.
	 */
	protected void initHeader() {
		Logger.logDebug(TAG, "initHeader" );
		if (headerClickListener==null) {
			headerClickListener = new HongKongHeaderClickListener(this);
		}
		LinearLayout header = (LinearLayout)rootView.findViewById(R.id.listheader);
		header.removeAllViews();
		headerViews.clear();
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.hq_list_item, null);

		LinearLayout item1 = (LinearLayout) linearLayout
				.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout) linearLayout
				.findViewById(R.id.head);

		linearLayout.setVerticalGravity(Gravity.CENTER);
		item1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams item1p = item1
				.getLayoutParams();
		item1p.width = DensityUtil.dpToPx(context, 100);
		item1.removeAllViews();
		item1.setLayoutParams(item1p);
		item1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams lfp2 = head
				.getLayoutParams();
		// Width equals the sum of the head columns: 120dp for the first plus 80dp for each title
		// after it. Example: 6 titles give 120 + 80*4 = 440dp.
		lfp2.width = DensityUtil.dpToPx(context, 120 + 80*(headTexts.length-2));
		head.setLayoutParams(lfp2);
		if (headTexts!=null) {

			TextView textView = new TextView(context);
			LinearLayout.LayoutParams lfp4 = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(context, 120), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setText(headTexts[0]);
			textView.setTextColor(Color.GRAY);
			textView.setOnClickListener(headerClickListener);
			item1.addView(textView, lfp4);
			headerViews.add(textView);

			for (int k = 1; k < headTexts.length; k++) {
				TextView textView1 = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dpToPx(context, k==1?120:80), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				textView1.setGravity(Gravity.CENTER);
				textView1.setTextSize(16);
				textView1.setText(headTexts[k]);
				textView1.setTextColor(Color.GRAY);
				
				textView1.setOnClickListener(headerClickListener);
				head.addView(textView1, params);
				headerViews.add(textView1);
			}
		} else {
			Logger.logError(TAG, "heads==null!");
		}

		header.addView(linearLayout);
		// Hands head and its width to the list view, tying the list to these header columns; this
		// needs listView, which initListView sets.
		listView.mListHead = head;
		listView.setWidth(lfp2.width);
		Logger.logDebug(TAG, "mListView.mListHead = " + listView.mListHead);
	}

	/**
	 * Loads the config for requestId into the shared app object and copies its three arrays;
	 * initHeader and loadListData read whatever was loaded last.
	 */
	public void initConfig() {
		Logger.logInfoTag(TAG, "initConfig");
		app.initHqConfig(requestId);//按请求号加载表头与列配置
		headTexts = app.hqChoiceNames;
		sortNames = app.hqDetailNames;
		columnIds = app.hqFieldIds;
	}

	/**
	 * Loads config 1005 for the rows this reply will fill, then restores requestId to 1001 so the
	 * change check in onChangeMarket still sees 1001.
	 */
	final void request24(String marketCode, int sortType, int startPos, int num) {
		Logger.logDebug(TAG, "Request24--->pos: " + startPos + " num: " + num);
		requestId = 1005;
		initConfig();
		requestId = 1001;
		app.setHqHandler(handler);
		RequestSender.sendRequest19(app.hqNet, marketCode, sortType, 1, startPos, num, "");
	}

	/**
	 * Maps buttons 19 and 20 to their market codes; any other id returns an empty string.
	 */
	final String getMarketCode(int buttonID){
		String code = new String();
		switch(buttonID){
			case 19:
				code  = "505001";
				break;
			case 20:
				code = "505003";
				break;
			default:
				break;
		}
		return code;
	}

	/**
	 * Registers handler on the app before sending, so the reply goes to the handler set for this
	 * view.
	 */
	final void requestStockSort(int market, int stocktype,
			int sorttype, int pos, int num) {
		Logger.logDebug(TAG, "RequestStockSort--->market: " + market + ", stocktype: " + stocktype
				+ ", sorttype: " + sorttype + ", pos: " + pos + ", num: " + num);
		this.app.setHqHandler(handler);
		RequestSender.sendRequest17(this.app.hqNet, market, stocktype, sorttype, pos, num);
	}

	/**
	 * Every listed button sets marketType 3 and a sort field; 19 and 20 get field 0, and
	 * sendRequest sends them through request24, which does not take a sort field. Unknown ids
	 * leave both fields unchanged.
	 */
	private void setSortByButton(int buttonID) {
		switch (buttonID) {
		case 14://香港指数
			marketType = 3;	
			sortField = 1;
			break;
		case 15://主板
			marketType = 3;
			sortField = 10;
			break;
		case 16://创业板
			marketType = 3;
			sortField = 11;
			break;
		case 17://涡轮
			marketType = 3;
			sortField = 12;
			break;
		case 18://牛熊
			marketType = 3;
			sortField = 14;
			break;
		case 19:
			marketType = 3;
			sortField = 0;
			break;
		case 20:
			marketType = 3;
			sortField = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * The first reply ends the loading state and hides the footer; every reply then rebuilds rows
	 * from the app's current data.
	 */
	public void onRefreshMessage(Message msg){
		if(loading){
			loading = false;
			adapter.setFooterVisible(false);
		}
		loadListData();
	}

	/*
	 * 切换市场后重新加载配置并请求数据
	 */
	void onChangeMarket(int buttonID){
		// The config id is chosen from the sub-title's clicked button, not from buttonID.
		Logger.logDebug(TAG, "OnChangeMarketRequest--->index = " + buttonID);

		// Button 14 (香港指数) uses config 1006; every other button uses 1001.
		if(subTitle.getClickedButtonID()==14){
			requestId = 1006;
		}
		else{
			requestId = 1001;
		}

		// Config, header and rows are reset before the adapter check so the new header matches the
		// new config.
		listView.resetScroll();

		initConfig();
		initHeader();
		clearData();
		// A new adapter is made only when the config id changed since the last market change.
		if(lastRequestId!=requestId){
			resetListView();
		}

		// The title comes from marketIndex, which this method does not change.
		if(titleChangedListener!=null)
			titleChangedListener.onTitleChanged(MARKET_NAMES[marketIndex]);

		listView.setSelectionAfterHeaderView();
		// Sort fields must be set before sendRequest, which reads them.
		setSortByButton(buttonID);
		sendRequest();
		// Recorded after sending, for the next change's comparison.
		lastRequestId = requestId;
	}

}
