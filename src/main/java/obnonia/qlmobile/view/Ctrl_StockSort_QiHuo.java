/*
 * Shows futures and commodity quote lists that the server sorts, one market per sub-title button,
 * in a horizontally scrolling list under a clickable header. Construction builds the eleven market
 * buttons, loads the column config for requestId from the shared QLMobile object, and builds the
 * header and list. A button change runs onChangeMarket, which maps the button to a config id and
 * to a market and sort field, rebuilds header and rows, and sends the sort request. The handler
 * from setHandler is registered with the app before each send, and onRefreshMessage turns the
 * app's page info and quote records into rows.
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
 * 期货排序行情列表
 */
public class Ctrl_StockSort_QiHuo extends LinearLayout {

	public static final String TAG = Ctrl_StockSort_QiHuo.class.getSimpleName();

	/**
	 * Called with MARKET_NAMES[marketIndex] from sendRequest and onChangeMarket.
	 */
	public static interface TitleChangedListener{
		public void onTitleChanged(String title);
	}

	protected Context context;


	/**
	 * Set on the app as the quote handler just before each request; null until setHandler is
	 * called.
	 */
	private BaseMessageHandler handler;//消息队列
	
	private TitleChangedListener titleChangedListener;
	
	HVListView listView;//列表
	private ArrayList<MyListItemView.ItemData> items;//列表数据
	FooterListAdapter adapter;//列表适配器
	/**
	 * Set when a request is sent and cleared by the first reply in onRefreshMessage; the footer
	 * follows it.
	 */
	boolean loading;//空闲与请求状态
	int total;//回复包中返回的记录总数
	
	private ArrayList<QuoteRecord> quotes;//List数据的容器
	
	/**
	 * Row offset where the reply's records are written; loadListData overwrites it from the app's
	 * page info.
	 */
	int startPos;//开始的键位置
	int pageSize = 10;//键个数
	int sortType;
	int marketType;
	int sortField;//排序属性
	boolean ascending;
	/**
	 * Chooses the header and column config: 1007 for buttons 30 and 43, 1008 for 31 to 33, 1011
	 * for 34 to 40.
	 */
	public int requestId;//请求号
	/**
	 * Lets onChangeMarket rebuild the adapter only when the config id changes between market
	 * switches.
	 */
	public int lastRequestId;//上次请求号
	
	protected View.OnClickListener headerClickListener;//监听控件
	private ArrayList<TextView> headerViews;//控件容器
	CharSequence[] headTexts;//控件显示数据
	private CharSequence[] sortNames;
	/**
	 * Field ids read in order by loadListData, one cell each.
	 */
	private int[] columnIds;
	int sortIndex;

	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;//控件监听器

	public Ctrl_SubTitle subTitle;
	private ArrayList<SubTitleItem> subTitleItems;
	
	/**
	 * Entry j labels button BUTTON_IDS[j]; both arrays hold eleven entries.
	 */
	private static final String[] MARKET_NAMES = {"股指期货", "上海商品",
			"大连商品", "郑州商品", "伦敦金属", 
			"芝加哥谷", "纽约商品", "纽约商业", 
			"伦敦石油", "纽约期货", "贵金属"
	};
	
	private static final int[] BUTTON_IDS = {30, 31,
		32, 33,
		34, 35,
		36, 37,
		38, 39,
		40
	};
	
	/**
	 * 0 selects button 30 at start and names the title.
	 */
	int marketIndex = 0;//当前页
	
	int visibleCount;
	int firstVisiblePos;
	int itemCount;
	int lastSortType;

	protected View rootView;
	protected QLMobile app;

	/*
	 * 构造函数
	 */
	public Ctrl_StockSort_QiHuo(Context context, AttributeSet attrs) {
		// Both constructors assign the same defaults, including config id 1007, before initView,
		// which needs app and context.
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
		requestId = 1007;
		lastRequestId = requestId;
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	public Ctrl_StockSort_QiHuo(Context context){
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
		requestId = 1007;
		lastRequestId = requestId;
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * Forwards a sub-title button change to onChangeMarket on the given instance.
	 */
	static void access$100(Ctrl_StockSort_QiHuo huo, int buttonID) {
		huo.onChangeMarket(buttonID);
	}

	/**
	 * Clears the arrow from the first header showing one, then, unless t is the first column,
	 * marks t with ↓ when ascending or ↑ when descending and turns it yellow.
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
		// Compared after the arrow is stripped, so a previously marked first column still matches.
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
	 * Empties rows if any, then, when an adapter exists, replaces it with a new one over the same
	 * items, using 11 as initListView does.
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
			itemClickListener = new QiHuoItemClickListener(this);
			listView.setOnItemClickListener(itemClickListener);
			scrollListener = new QiHuoScrollListener(this);
			listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * Only the first call finds and fills the list; later calls keep it.
	 */
	private void initListView(){
	
		if (listView==null) {
			listView = ((HVListView)rootView.findViewById(R.id.listview));
			items = new ArrayList<MyListItemView.ItemData>();
			adapter = new FooterListAdapter(app, context ,listView,
					items,
					11);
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
					R.layout.stocksort_qihuo, null);
			addView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(params);
		}
		initSubTitle();
		initConfig();
		initListView();
		initHeader();
		initListeners();
		loading = true;
		adapter.setFooterVisible(true);
		resetSort();
		// Leaves the list empty with paging at 0 and 10 after construction.
		clearData();
	}

	private void loadListData() {
		Logger.logDebug(TAG, "loadListData");
		PageInfo pa = app.pageInfo;
		total = pa.totalCount;
		startPos = pa.startPos;
		// Shallow copy: the list is separate from the app's, the records are shared.
		quotes = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
		for (int i = 0; i < quotes.size(); i++) {
			QuoteRecord record = quotes.get(i);
			MyListItemView.ItemData item = new MyListItemView.ItemData();
			for (int j = 0; j < columnIds.length; j++) {
				QuoteRecord.DisplayField field = record.getDisplayField(columnIds[j]);
				// One cell per configured field, 80 wide each, in columnIds order.
				item.addCell(field.text, 80, field.color);
			}

			item.trend = record.totalBid;

			// Radar marker only for a positive direction.
			if (record.direction > 0)
				item.radarVisible = true;
			else
				item.radarVisible = false;
			
			// Overwrites the row at startPos+i when present, else appends; with 10 rows and
			// startPos 10, ten records become rows 10 to 19.
			if(startPos+i<items.size())
				items.set(startPos+i, item);
			else
				items.add(item);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one item per market from the parallel arrays and selects BUTTON_IDS[0] + marketIndex,
	 * button 30 at start.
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
				height, BUTTON_IDS[0] + marketIndex, "期货", subTitleItems);
		subTitle.setOnButtonChangedListener(new QiHuoSubTitleListener(this));
	}

	protected void resetSort(){
		// With marketIndex 0 the button is 30, giving marketType 4 and sortField 40; the header
		// shows no arrow afterwards.
		setSortFields(BUTTON_IDS[0] + marketIndex);
		sortType = 0;
		ascending = true;
		sortType = sortType & 0x7f;
		setHeaderText(headerViews.get(0));
		sortIndex = 0;
	}

	/**
	 * First page, 10 rows.
	 */
	private void resetPaging() {
		startPos = 0;
		pageSize = 10;
	}
	
	/**
	 * Also empties the app's shared quote list, so records from the previous market are dropped
	 * from both lists.
	 */
	public void clearData(){
		resetPaging();
		items.clear();
		app.getQuoteRecords().clear();
		quotes.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each call announces the title, reloads config for requestId and clears all data, so it
	 * always asks for the first 10 rows from scratch.
	 */
	public void sendRequest(){
		Logger.logDebug(TAG, "sendRequest");
		
		if(titleChangedListener!=null)
			titleChangedListener.onTitleChanged(MARKET_NAMES[marketIndex]);
		
		loading = true;
        adapter.setFooterVisible(true);
		initConfig();
		clearData();
		requestStockSort(marketType, sortField, sortType, startPos, pageSize);
	}

	/**
	 * Rebuilds the header from headTexts; headerViews gets one view per title in the same order,
	 * which setHeaderText and resetSort index into.
	 */
	protected void initHeader() {
		Logger.logDebug(TAG, "initHeader" );
		if (headerClickListener==null) {
			headerClickListener = new QiHuoHeaderClickListener(this);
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
		// Sum of the head column widths: 120dp for the first, 80dp for each later one; 5 titles
		// give 120 + 80*3 = 360dp.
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
		// Gives the list view the header columns and their width; listView must already exist.
		listView.mListHead = head;
		listView.setWidth(lfp2.width);
		Logger.logDebug(TAG, "mListView.mListHead = " + listView.mListHead);
	}

	/**
	 * Loads config for requestId into the app and copies its title, sort-name and field-id arrays.
	 */
	public void initConfig() {
		Logger.logInfoTag(TAG, "initConfig");
		app.initHqConfig(requestId);//按请求号加载表头与列配置
		headTexts = app.hqChoiceNames;
		sortNames = app.hqDetailNames;
		columnIds = app.hqFieldIds;
	}

	/**
	 * The first reply after a request hides the footer; each reply rebuilds rows from the app's
	 * data.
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
		Logger.logDebug(TAG, "OnChangeMarketRequest--->index = " + buttonID);

		// Ids outside these cases keep the previous requestId.
		switch(buttonID){
			case 30:
			case 43:
				requestId = 1007;
				break;
			case 31:
			case 32:
			case 33:
				requestId = 1008;
				break;
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
				requestId = 1011;
				break;
			default:
				break;
		}

		listView.resetScroll();
		initConfig();
		initHeader();
		// Runs after the new header so rows and header match the newly loaded config.
		clearData();
		if(lastRequestId!=requestId){
			resetListView();
		}
		// Set here because this path calls requestStockSort directly rather than sendRequest,
		// which would reload config and clear the data again.
		loading = true;
		adapter.setFooterVisible(true);

		if(titleChangedListener!=null)
			titleChangedListener.onTitleChanged(MARKET_NAMES[marketIndex]);

		listView.setSelectionAfterHeaderView();
		// Sort fields must be set before the request below reads them.
		setSortFields(buttonID);
		requestStockSort(marketType, sortField, sortType, startPos, pageSize);
		// Stored after sending, for the next change's comparison.
		lastRequestId = requestId;
	}

	/**
	 * Registers handler on the app before sending so the reply reaches this view's handler.
	 */
	final void requestStockSort(int market, int stocktype,
			int sorttype, int pos, int num) {
		Logger.logDebug(TAG, "RequestStockSort--->pos: " + pos + " num: " + num);
		this.app.setHqHandler(handler);
		RequestSender.sendRequest17(this.app.hqNet, 
				market, stocktype, sorttype, pos, num);
	}

	/**
	 * Three market groups: 30 and 43 set marketType 4, 31 to 33 set 7, 34 to 40 set 6, each with
	 * its own sort field; unknown ids leave both unchanged. Example: 32 gives marketType 7 and
	 * sortField 58.
	 */
	private void setSortFields(int buttonID) {
		switch (buttonID) {
		case 43:
			marketType = 4;
			sortField = 41;
			break;
		case 30:
			marketType = 4;
			sortField = 40;
			break;
		case 31:
			marketType = 7;
			sortField = 57;
			break;
		case 32:
			marketType = 7;
			sortField = 58;
			break;
		case 33:
			marketType = 7;
			sortField = 59;
			break;	
		case 34:
			marketType = 6;
			sortField = 71;
			break;
		case 35:
			marketType = 6;
			sortField = 72;
			break;
		case 36:
			marketType = 6;
			sortField = 73;
			break;
		case 37:
			marketType = 6;
			sortField = 74;
			break;
		case 38:
			marketType = 6;
			sortField = 75;
			break;
		case 39:
			marketType = 6;
			sortField = 76;
			break;
		case 40:
			marketType = 6;
			sortField = 77;
			break;
		default:
			break;
		}
	}

}
