/*
 * Shows a ranked quote list for mainland markets, plus six other market panels behind a top tab
 * bar. onCreate reads the starting market from the intent and builds the views, header and both
 * title bars in a fixed order. onResume sends the first request through refreshCtrls. Every list
 * request goes through requestStockSort, which points the app's quote handler at this activity and
 * tracks how many replies are pending for the latest market and type. loadListData and
 * fillListFromQuotes then copy the app's quote records into rowItems, which the adapter draws.
 * Market, sort category and sort order are shared fields that dialogs, the market title bar and
 * header taps change before they request again.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import obnonia.qlmobile.view.Ctrl_MyStock_Radar;
import obnonia.qlmobile.view.Ctrl_StockSort_BanKuai;
import obnonia.qlmobile.view.Ctrl_StockSort_HongKong;
import obnonia.qlmobile.view.Ctrl_StockSort_QiHuo;
import obnonia.qlmobile.view.Ctrl_StockSort_QuanQiu;
import obnonia.qlmobile.view.Ctrl_StockSort_US;
import obnonia.qlmobile.view.Ctrl_StockSort_ZhiShu;
import obnonia.qlmobile.view.Ctrl_SubTitle;
import app.telemetry.ActivityTracker;

/**
 * app, context and handler are used here but not declared in this class, so they come from
 * BaseActivity; onCreate assigns app and context, and initHandler assigns handler.
 */
public class StockSortList extends BaseActivity{
	static final String TAG = "StockSortList";

	// 行情列表组件
	LinearLayout stockListLayout;
	public Ctrl_StockSort_ZhiShu indexView; 						// 指数
	public Ctrl_StockSort_BanKuai bankuaiView;						// 行业板块
	public Ctrl_StockSort_HongKong hongkongView;					// 港股
	public Ctrl_StockSort_US usView;						// 美股
	public Ctrl_StockSort_QiHuo qihuoView;		//期货
	public Ctrl_StockSort_QuanQiu  quanqiuView;//全球市场
	public Ctrl_MyStock_Radar radarView; 
	
	// 页头
	CharSequence[] headerTitles; 					// 列表标题名数组
	private CharSequence[] subHeaders; 				// 列表标题排列顺序
	/**
	 * Field id for each cell, filled from the app's list config; a column of headerTitles may show
	 * several cells.
	 */
	private int[] columnIndexes; 					// 列表标题对应的字段
	/**
	 * Header TextViews in display order, with index 0 in the fixed left part and the rest in the
	 * scrolling part; initListHeader rebuilds it and updateSortArrow scans it by headerTitles
	 * positions.
	 */
	private ArrayList<TextView> headerViews = new ArrayList<TextView>();
	// 页尾
	Button switchButton;

	// 排序方式
	int marketIndex = 0;							// 市场大类
	/**
	 * Position in sortCategoryNames and sortTypeCodes, chosen in the category dialog; it is used
	 * only when resetOrderAndRequest rebuilds sortFlags.
	 */
	int sortCategoryIndex = 0;						// 排序方式：幅度、涨跌、总量、金额、换手
	/**
	 * Position in orderNames, where 0 is 正序 and 1 is 逆序; resetOrderAndRequest puts it back to 0.
	 */
	int orderIndex = 0;								// 排序方式：正序、逆序

	// 列表
	HVListView listView;
	FooterListAdapter adapter;
	/**
	 * The same list object the adapter was built with, so the code changes it in place and then
	 * calls notifyDataSetChanged; replacing the reference would disconnect the adapter.
	 */
	private ArrayList<MyListItemView.ItemData> rowItems;
	
	private ArrayList<QuoteRecord> quotes = new ArrayList<QuoteRecord>();
	

	// 请求数据
	private Intent pendingIntent = null;
	int reservedK = 0; 								// 保留字段
	int reservedL = 0; 								// 保留字段
	/**
	 * startIndex and pageSize go back to 0 and 10 whenever the list starts over; loadListData
	 * overwrites startIndex with the start the server reported.
	 */
	int startIndex = 0; 							// 起始位置
	int pageSize = 10; 								// 一页展示行数(每次请求行数)
	int reservedM = 0; 								// 保留字段
	int reservedQ = 0; 								// 保留字段
	
	int totalCount; 								// 总数据量

	/**
	 * sortMarket and stockType are only set by selectMarketType and are sent with every plain list
	 * request.
	 */
	int sortMarket = 0; 							// 市场
	int stockType = 0; 								// 股票类型
	/**
	 * Low seven bits hold the sort code and bit 0x80 marks ascending order; for example code 6 is
	 * 6 when descending and 0x86 (134) when ascending. A value of -1 makes header taps do nothing,
	 * and 0 is the default sort.
	 */
	int sortFlags = 0; 								// 排序标志
	/**
	 * Kept in step with bit 0x80 of sortFlags by resetAndRequest, resetOrderAndRequest and
	 * HeadClickListener.
	 */
	boolean sortDescending = true; 					// true为降序，false为升序
	int reservedV = 1;   							// 保留字段

	// 列表配置编号
	public int configId = 1001;

	boolean needsRefresh; 							// 正常情况需要刷新页面
	/**
	 * requestStockSort resets this to zero whenever the market or stock type differs from
	 * requestedMarket/requestedType, then adds one.
	 */
	int pendingReplies;								// 沪深列表以最近的市场、股票类型已发出、尚未收到应答的请求数
	int requestedMarket;							// 沪深列表最近一次请求的市场
	int requestedType;								// 沪深列表最近一次请求的股票类型
	
	
	
	/**
	 * Sixteen names, parallel to the sixteen ids in subTitleIds; position 12 (B转H股) pairs with id
	 * 21, so a position and an id differ from there on.
	 */
	static final String[] sortMarketNames = { "沪深A股", "沪深B股", "上证A股", "上证B股",
		"上证基金", "上证债券", "深证A股", "深证B股", "深证基金", "深证债券", "中小板", "创业板","B转H股","股份转让","风险警示","退市整理"}; 

	//排序类别
	private static final CharSequence[] sortCategoryNames = { "幅度", "涨跌", "总量", "金额", "换手" };
	/**
	 * Parallel to sortCategoryNames; for example 总量 at position 2 sends sort code 6.
	 */
	private static final int[] sortTypeCodes = { 1, 2, 6, 7, 4 };
	//升降序
	private static final CharSequence[] orderNames = { "正序", "逆序" };

	
	private static final String[] subTitleNames = sortMarketNames;
	/**
	 * These ids are the case labels given to selectMarketType; they reach cases 1 to 13 and 21 to
	 * 23.
	 */
	static final int[] subTitleIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8 ,9 ,10 ,11, 12, 21, 13, 22,23};
	
	/**
	 * topTitles and topSubTitleIds are parallel and built in onCreate; the title bar items pair
	 * each id with the title at the same position.
	 */
	String[] topTitles;
	private int[] topSubTitleIds;
	
	public Ctrl_SubTitle subTitleTopView;
	public Ctrl_SubTitle subTitleView;
	/**
	 * These are button ids, not positions. Without the US tab (productType other than 108),
	 * TAB_FUTURES, id 5, is the button at position 4. onChangeMarket uses TAB_INDEX as a position
	 * in topTitles, which gives 指数 in both layouts.
	 */
	public static int TAB_ALL = 0;
	public static int TAB_INDEX = 1;
	public static int TAB_BOARD = 2;
	public static int TAB_HK = 3;
	public static int TAB_US = 4;
	public static int TAB_FUTURES = 5;
	public static int TAB_GLOBAL = 6;
	
	int scrollPosition = 0;
	int visibleCount;								// 可见行数
	int sortTypeLast;								// 上次排序类别
	int sortColumn;									// 排序列
	int itemCount;									// 列表已有行数

	private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();
	private ArrayList<SubTitleItem> topSubTitleItems = new ArrayList<SubTitleItem>();
	
	public Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate");
	
		setContentView(R.layout.mystock);

		// Product type 108 adds the 美股 tab, giving seven tabs instead of six; the tab ids stay the
		// same in both layouts.
		if(app.productType == 108){
			topTitles = new String[]{"沪深","指数","板块","港股","美股","期货","全球市场"};
			topSubTitleIds = new int[]{ TAB_ALL, TAB_INDEX, TAB_BOARD, TAB_HK, TAB_US, TAB_FUTURES, TAB_GLOBAL};
		}else{
			topTitles = new String[]{"沪深","指数","板块","港股","期货","全球市场"};
			topSubTitleIds = new int[]{ TAB_ALL, TAB_INDEX, TAB_BOARD, TAB_HK, TAB_FUTURES, TAB_GLOBAL};
		}
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// getInt returns 0 when the key is absent, which fails the check below and leaves
			// marketIndex at 0.
			int sub_title_id = bundle.getInt("sub_title_id");
			if(sub_title_id > 0){
				// The extra is a sub title id. Its position in subTitleIds is its
				// position in sortMarketNames, so id 5 gives index 4. A missing or non-positive id
				// keeps index 0.
				for (int i = 0; i < subTitleIds.length; i++)
					if (subTitleIds[i] == sub_title_id)
						marketIndex = i;
				Logger.logDebug(TAG, "onCreate--->sub_title_id = " + sub_title_id);
			}
		}
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(sortMarketNames[marketIndex]);
		
		app = (QLMobile) getApplication();
		context = this;
		app.stockSortList = this;

		// The order matters: the handler must exist before initViews hands it to the panels,
		// initConfig must fill headerTitles before initListHeader, and initViews must create
		// listView and the adapter before the header and listeners use them.
		initHandler();
		initConfig();
		initViews();
		initListHeader();
		initListeners();
		initSubTitle();
		initTopSubTitle();
		
		// The top bar starts on topSubTitleIds[0], which is TAB_ALL; if any other tab is selected,
		// the market title bar is hidden because it only drives the plain list.
		if(subTitleTopView.getSelectedButtonID() != TAB_ALL)
			setSubTitleVisible(false);

		needsRefresh = true;
		adapter.setFooterVisible(true); // 转圈圈

		// No request is sent here; the lifecycle calls onResume next, and its refreshCtrls sends
		// the first page with these values.
		startIndex = 0;
		pageSize = 10;
		// 根据Intent中的参数设置筛选市场
		selectMarketType(subTitleIds[marketIndex]);
		sortFlags = 0; // 默认排序
		sortDescending = true; // TRUE为降序，FALSE为升序
		// With sortFlags at 0, this leaves it at 0 and the ascending bit clear, to match
		// sortDescending.
		sortFlags &= 0x7F; // 正序降序只在最高位，主要看sortType
		scrollPosition = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu ids 1 to 3 open the market, sort category and sort order dialogs. Each dialog
		// listener acts only when the choice differs from the current one.
		switch (item.getItemId()) {
		case 1: { // 选择市场
			new AlertDialog.Builder(StockSortList.this)
					.setTitle("选择市场")
					.setSingleChoiceItems(sortMarketNames, marketIndex,
							new MarketChoiceListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		}
		case 2: { // 选择排序
			new AlertDialog.Builder(StockSortList.this)
					.setTitle("排序类别")
					.setSingleChoiceItems(sortCategoryNames, sortCategoryIndex,
							new CategoryChoiceListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		}
		case 3: { // 选择次序
			new AlertDialog.Builder(StockSortList.this)
					.setTitle("排序次序")
					.setSingleChoiceItems(orderNames, orderIndex,
							new OrderChoiceListener(this))
					.setNegativeButton("取消", null).show();
			return true;
		}
		default: {
			return false;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计请求
       if(((QLMobile) getApplication()).loggedIn){
          ActivityTracker.onPause(this);
       }
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计请求
       if(((QLMobile) getApplication()).loggedIn){
          ActivityTracker.onResume(this);
       }
		Logger.logDebug(TAG, "onResume");
		// The flag skips one refresh, and only while the board panel shows view type 1; clearing
		// it means the next resume refreshes as usual.
		if(app.skipResumeRefresh&&1==bankuaiView.getCurrentViewType()){
			app.skipResumeRefresh=false;
			return;
		}
		// When the main tab host is not switching, only the data is refreshed. During a switch,
		// the list and the board panel are cleared first, and the board panel goes back to view 0
		// before the new request.
		if(!app.mainTabHost.switching){
			Logger.logInfoTag(TAG, "onResume--->mTabChanged!");
			refreshCtrls();
		}else{		
			clearList();
			bankuaiView.clearData();
			bankuaiView.switchToView(0,false);
			refreshCtrls();
		}
	}
	
	/**
	 * Restarts from the first page and flips the current order instead of reading orderIndex. For
	 * example, descending code 1 becomes 0x81, and a second call turns it back into 1.
	 */
	final void resetAndRequest() {
		startIndex = 0;
		pageSize = 10;
		rowItems.clear();
		needsRefresh = true;
		adapter.setFooterVisible(true); // 转圈圈
		// Scrolls back to the top so the first page that returns is in view.
		listView.setSelectionAfterHeaderView();
		
		if (sortDescending) { // 当前为降序，切换为升序
			sortDescending = false;
			sortFlags |= 0x80;
		} else { // 当前为升序，切换为降序
			sortDescending = true;
			sortFlags &= 0x7F;
		}
		requestStockSort(sortMarket, stockType, sortFlags, startIndex, pageSize);
	}

	/**
	 * Starts the chosen category fresh in descending order; for example choosing 换手 (position 4)
	 * sends sortFlags 4 with the ascending bit clear.
	 */
	final void resetOrderAndRequest() {
		startIndex = 0;
		pageSize = 10;
		rowItems.clear();
		needsRefresh = true;
		adapter.setFooterVisible(true); // 转圈圈
		listView.setSelectionAfterHeaderView();

		orderIndex = 0;
		sortDescending = true;
		sortFlags = sortTypeCodes[sortCategoryIndex];
		requestStockSort(sortMarket, stockType, sortFlags, startIndex, pageSize);
	}
	
	/**
	 * Requests market 101 with type 2 without changing sortMarket or stockType, so a later
	 * refreshCtrls asks for the last mainland market again.
	 */
	private void requestMarketList(){
		app.setHqHandler(handler);
		requestStockSort(101, 2, sortFlags, startIndex, pageSize);
	}

	/**
	 * Builds placeholder rows from a shallow copy of the app's quote list: name, code, then "----"
	 * for each remaining configured field. With six field ids, each row gets two real cells and
	 * four dashes.
	 */
	final void fillListFromQuotes() {
		ArrayList<QuoteRecord> quoteList = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
		rowItems.clear();
		for(int i = 0; i < quoteList.size(); i++){
			MyListItemView.ItemData row = new MyListItemView.ItemData();
			row.addCell(quoteList.get(i).stockName, 80,Color.GRAY);
			row.addCell(quoteList.get(i).stockCode, 80,Color.WHITE);
			for(int j = 2; j < columnIndexes.length; j++)
				row.addCell("----",80,Color.WHITE);
			rowItems.add(row);
		}
		adapter.notifyDataSetChanged();
	}
	
	final void loadListData() {
		Logger.logDebug(TAG, "loadListData");

		// The server's reply states the total and the start offset, so rows are placed by its
		// start rather than the one that was asked for.
		PageInfo pageInfo = app.pageInfo;

		totalCount = pageInfo.total;
		startIndex = pageInfo.start;

		ArrayList<QuoteRecord> quoteList = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
		for (int i = 0; i < quoteList.size(); i++) {
			QuoteRecord quote = quoteList.get(i);

			MyListItemView.ItemData row = new MyListItemView.ItemData();
			// One cell per configured field, in the order initConfig loaded them.
			for (int j = 0; j < columnIndexes.length; j++) {
				QuoteRecord.DisplayField field = quote.getDisplayField(columnIndexes[j]);
				row.addCell(field.text, 80, field.color);
			}
			// row.trend takes quote.totalBid, and the radar marker is shown only for a positive
			// direction.
			row.trend = quote.totalBid;
			row.radarVisible = quote.direction > 0;

			// A row overwrites an existing position or is appended. With 10 rows and start 10,
			// rows go to 10 to 19; with start 0 they replace rows 0 to 9. If the list is shorter
			// than the start, for example 5 rows and start 10, new rows are appended at position 5
			// onward.
			if (startIndex + i < rowItems.size()) {
				rowItems.set(startIndex + i, row);
			} else {
				rowItems.add(row);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void clearList(){
		startIndex = 0;
		pageSize = 10;
		rowItems.clear();
		quotes.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reloads the header names, detail names and field ids for configId from the app each time it
	 * runs; refreshCtrls calls it again, but the header views are only built in initListHeader.
	 */
	protected void initConfig() {
		Logger.logInfoTag(TAG, "initConfig");
		app.initHqConfig(configId);
		headerTitles = app.hqChoiceNames;
		subHeaders = app.hqDetailNames;
		columnIndexes = app.hqFieldIds;
	}


	/**
	 * Each list view, panel and the adapter are looked up only while the field is still null, so
	 * repeated calls keep the same objects; the switch, search and settings buttons are looked up
	 * again on every call.
	 */
	protected void initViews() {
		if(backButton == null)
			backButton = (Button) findViewById(R.id.btn_back);
		if (stockListLayout == null) {
			stockListLayout = (LinearLayout) findViewById(R.id.layout_stock_list);
			stockListLayout.setVisibility(View.VISIBLE);
		}
		
		if (indexView == null) {
			indexView = (Ctrl_StockSort_ZhiShu) findViewById(R.id.layout_stock_list_zhishu);
			indexView.setVisibility(View.GONE);
			// Each panel gets this activity's handler here, and refreshCtrls and the top tab
			// listener set it again before each panel request.
			indexView.setHandler(handler);
		}
		
		if (hongkongView == null) {
			hongkongView = (Ctrl_StockSort_HongKong) findViewById(R.id.layout_stock_list_hongkong);
			hongkongView.setVisibility(View.GONE);
			hongkongView.setHandler(handler);
			hongkongView.setOnTitleChangedListener(new HongKongTitleListener(this));
		}
		
		if (usView == null) {
			usView = (Ctrl_StockSort_US) findViewById(R.id.layout_stock_list_us);
			usView.setVisibility(View.GONE);
			usView.setHandler(handler);
			usView.setOnTitleChangedListener(new UsTitleListener(this));
		}
		if (qihuoView == null) {
			qihuoView = (Ctrl_StockSort_QiHuo) findViewById(R.id.layout_stock_list_qihuo);
			qihuoView.setVisibility(View.GONE);
			qihuoView.setHandler(handler);
			qihuoView.setOnTitleChangedListener(new QiHuoTitleListener(this));
		}
		if (quanqiuView == null) {
			quanqiuView = (Ctrl_StockSort_QuanQiu) findViewById(R.id.layout_stock_list_quanqiu);
			quanqiuView.setVisibility(View.GONE);
			quanqiuView.setHandler(handler);
			quanqiuView.setOnTitleChangedListener(new QuanQiuTitleListener(this));
		}
		if (bankuaiView == null) {
			bankuaiView = (Ctrl_StockSort_BanKuai) findViewById(R.id.layout_stock_list_bankuai);
			bankuaiView.setVisibility(View.GONE);
			bankuaiView.setHandler(handler);
			bankuaiView.setOnTitleChangedListener(new BanKuaiTitleListener(this));
		}
		if (radarView == null) {
			radarView = (Ctrl_MyStock_Radar) findViewById(R.id.layout_radar_list);
			radarView.setVisibility(View.GONE);
		}
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview);
			rowItems = new ArrayList<MyListItemView.ItemData>();
			// The adapter is given rowItems itself, so every later change to rowItems shows up
			// after notifyDataSetChanged.
			adapter = new FooterListAdapter(this.app, this, listView,rowItems, 1);
			listView.setAdapter(adapter);
		}
		switchButton = (Button) findViewById(R.id.btn_switch);
		switchButton.setVisibility(View.GONE);
		switchButton.setOnClickListener(new SwitchClickListener());
		
		Button searchBtn = (Button)findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new SearchClickListener());

		ImageButton settingBtn = (ImageButton) findViewById(R.id.setting_btn);
		settingBtn.setOnClickListener(new SettingClickListener());
		settingBtn.setVisibility(View.GONE);
	}



	protected void initListeners() {
		// 列表按钮监听
		itemClickListener= new StockSortItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		// 滑动列表事件监听
		scrollListener = new StockSortScrollListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	protected void initHandler() {
		handler = new StockSortHandler(this, this);
	}
	protected AdapterView.OnItemClickListener itemClickListener;
	protected AbsListView.OnScrollListener scrollListener;
	//listheader的点击事件
	protected View.OnClickListener headerClickListener;
	
	
	/**
	 * Splits the header to match the rows: a fixed left part 100dp wide holding the first title,
	 * and a scrolling right part 120 + 80 × (n − 2) dp wide. For six titles that is 120 + 320 =
	 * 440dp, with title 1 at 120dp and the others at 80dp each.
	 */
	protected void initListHeader() {
		if(headerClickListener==null)
			headerClickListener = new HeadClickListener();

		LinearLayout listheader = (LinearLayout) findViewById(R.id.listheader);
		listheader.removeAllViews();
		headerViews.clear();
		
		LinearLayout listHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hq_list_item, null);
		LinearLayout leftLayout = (LinearLayout) listHeader.findViewById(R.id.item1);
		LinearLayout rightLayout = (LinearLayout) listHeader.findViewById(R.id.head);
		
		listHeader.setVerticalGravity(Gravity.CENTER);
		leftLayout.setVerticalGravity(Gravity.CENTER);
		rightLayout.setVerticalGravity(Gravity.CENTER);
		
		
		ViewGroup.LayoutParams lp = leftLayout.getLayoutParams();
		lp.width = DensityUtil.dip2px(this, 100);
		leftLayout.removeAllViews();
		leftLayout.setLayoutParams(lp);
		leftLayout.setPadding(0, 0, 0, 0);
		
		lp = rightLayout.getLayoutParams();
		lp.width = DensityUtil.dip2px(this, 120 + 80 * (headerTitles.length - 2));
		rightLayout.setLayoutParams(lp);
		
		if (headerTitles != null) {
			TextView header;
			LinearLayout.LayoutParams lp2;
			header = new TextView(this);
			lp2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT, 17);
			header.setGravity(Gravity.CENTER);
			header.setTextSize(16);
			header.setText(headerTitles[0]);
			header.setTextColor(Color.GRAY);
			header.setOnClickListener(headerClickListener);
			leftLayout.addView(header, lp2);
			headerViews.add(header);

			for (int i = 1; i < headerTitles.length; i++) {
				int width = (i == 1) ? 120 : 80;

				header = new TextView(this);
				lp2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, width), ViewGroup.LayoutParams.WRAP_CONTENT, 17);
				header.setGravity(Gravity.CENTER);
				header.setTextSize(16);
				header.setText(headerTitles[i]);
				header.setTextColor(Color.GRAY);
				header.setOnClickListener(headerClickListener);
				
				rightLayout.addView(header, lp2);
				headerViews.add(header);
			}
		} else {
			Logger.logError(TAG, "heads==null!");
		}
		
		listheader.addView(listHeader);
		
		// lp now holds the right part's parameters, so the list view gets the scrolling header and
		// its pixel width for horizontal scrolling.
		listView.mListHead = rightLayout;
		listView.setWidth(lp.width);
	}

	
	/**
	 * 创建子标题栏
	 */
	protected void initSubTitle() {
		Logger.logError(TAG, "initSubTitle");

		// Builds one item per market, pairing subTitleIds[i] with the name at the same position,
		// so a tapped button reports both its position and its id.
		int n = subTitleNames.length;
		for (int i = 0; i < n; i++) {
			SubTitleItem item=new SubTitleItem(subTitleIds[i],subTitleNames[i]);
			subTitleItems.add(item);
		}
		
		if(subTitleView == null){
			subTitleView = (Ctrl_SubTitle) findViewById(R.id.sub_title);
		}
		
		subTitleView.setOnButtonChangedListener(new MarketSubTitleListener());

		int h = (int)getResources().getDimension(R.dimen.sub_title_height);

		// Preselects the button for the market that onCreate picked from the intent.
		int defId = subTitleIds[marketIndex];
		subTitleView.updateView(1, app.displayMetrics.widthPixels, h, defId, "行情", subTitleItems);
	}
	
	/**
	 * 创建顶级标题
	 */
	protected void initTopSubTitle() {
		Logger.logError(TAG, "initSubTitle_Top");

		int n = topTitles.length;
		for (int i = 0; i < n; i++) {
			SubTitleItem item=new SubTitleItem(topSubTitleIds[i],topTitles[i]);
			topSubTitleItems.add(item);
		}

		if(subTitleTopView == null){
			subTitleTopView = (Ctrl_SubTitle) findViewById(R.id.sub_title_top);
			subTitleTopView.setVisibility(View.VISIBLE);
		}

		subTitleTopView.setOnButtonChangedListener(new TopSubTitleListener());

		int h = (int)getResources().getDimension(R.dimen.sub_title_height);

		// The top bar always starts on its first id, TAB_ALL.
		int defId = topSubTitleIds[0];
		subTitleTopView.updateView(0, app.displayMetrics.widthPixels, h, defId, "行情", topSubTitleItems);
	}
	
	public void refreshCtrls(){
		Logger.logDebug(TAG, "refreshCtrls");
		// Field config is reloaded before every refresh, whichever tab is shown.
		initConfig();
		// Only the panel of the selected top tab asks for data. The plain list (TAB_ALL or any
		// other id) resends with the current paging and sort flags, and only then waits.
		if(this.subTitleTopView.getSelectedButtonID()==this.TAB_INDEX){
			this.indexView.setHandler(handler);
			this.indexView.sendRequest();
		}else if(this.subTitleTopView.getSelectedButtonID()==this.TAB_BOARD){
			this.bankuaiView.setHandler(handler);
			this.bankuaiView.sendRequest();
		}else if(this.subTitleTopView.getSelectedButtonID()==this.TAB_HK){
			this.hongkongView.setHandler(handler);
			this.hongkongView.sendRequest();
		}else if(this.subTitleTopView.getSelectedButtonID()==this.TAB_US){
			this.usView.setHandler(handler);
			this.usView.sendRequest();
		}else if(this.subTitleTopView.getSelectedButtonID()==this.TAB_FUTURES){
			this.qihuoView.setHandler(handler);
			this.qihuoView.sendRequest();
		}else if(this.subTitleTopView.getSelectedButtonID()==this.TAB_GLOBAL){
			this.quanqiuView.setHandler(handler);
			this.quanqiuView.sendRequest();
		}else{
			needsRefresh = true;
			adapter.setFooterVisible(true); // 转圈圈
			requestStockSort(sortMarket, stockType, sortFlags, startIndex,pageSize);
		}
	}
	
	/**
	 * Maps a sub title id to the server's market and stock type codes and logs a tracking event
	 * when the user is logged in. For example id 12 gives market 2, type 8, and id 21 gives market
	 * 2, type 7. An id with no case leaves both fields as they were.
	 */
	private void selectMarketType(int id){
		switch(id){
		case 0:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "hszs");
			}
			sortMarket = 100;
			stockType = 1;
			break;
		case 1:
			if(((QLMobile) getApplication()).loggedIn)
				ActivityTracker.onEvent(this, "tg-hq-hs", "hsag");
			sortMarket = 100;
			stockType = 2;
			break;
		case 2:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "hsbg");
			}
			sortMarket = 100;
			stockType = 3;
			break;
		case 3:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "shag");
			}
			sortMarket = 1;
			stockType = 2;
			break;
		case 4:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "shbg");
			}
			sortMarket = 1;
			stockType = 3;
			break;
		case 5:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "shjj");
			}
			sortMarket = 1;
			stockType = 5;
			break;
		case 6:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "shzq");
			}
			sortMarket = 1;
			stockType = 6;
			break;
		case 7:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "szag");
			}
			sortMarket = 2;
			stockType = 2;
			break;
		case 8:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "szbg");
			}
			sortMarket = 2;
			stockType = 3;
			break;
		case 9:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "szjj");
			}
			sortMarket = 2;
			stockType = 5;
			break;
		case 10:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "szzq");
			}
			sortMarket = 2;
			stockType = 6;
			break;
		case 11:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "zxb");
			}
			sortMarket = 2;
			stockType = 4;
			break;
		case 12:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "cyb");
			}
			sortMarket = 2;
			stockType = 8;
			break;
		case 13:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "gfzr");
			}
			sortMarket = 2;
			stockType = 9;
			break;
		case 14:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "xgzs");
			}
			sortMarket = 3;
			stockType = 1;
			break;
		case 15:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "xgzb");
			}
			sortMarket = 3;
			stockType = 10;
			break;
		case 16:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "xgcyb");
			}
			sortMarket = 3;
			stockType = 11;
			break;
		case 21:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "bzhg");
			}
			sortMarket = 2;
			stockType = 7;
			break;
		case 22:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "fxjs");
			}
			sortMarket = 1;
			stockType = 18;
			break;
		case 23:
			if(((QLMobile) getApplication()).loggedIn){
				ActivityTracker.onEvent(this, "tg-hq-hs", "tszl");
			}
			sortMarket = 100;
			stockType = 19;
			break;
		}
		Logger.logDebug(TAG, "getSortMarket_StockType--->mSortMarket = " + sortMarket + ", mStockType = " + stockType);
	}

	/**
	 * The app's quote handler is pointed at this activity before sending, so replies for this
	 * request come back here. Two requests for the same market and type leave pendingReplies at 2;
	 * a request for a different pair then sets it to 1.
	 */
	final void requestStockSort(int SortMarket,int stocktype, int sorttype, int start,int num) {
		Logger.logDebug(TAG, "RequestStockSort--->stocktype = " + stocktype + ", sorttype = " + sorttype + 
							 ", start = " + start + ", num = " + num);

		app.setHqHandler(handler);
		if (SortMarket != requestedMarket || stocktype != requestedType)
			pendingReplies = 0;
		pendingReplies++;
		requestedMarket = SortMarket;
		requestedType = stocktype;
        RequestSender.sendRequest17(
						app.hqNet,
						SortMarket,
						stocktype,
						sorttype,
						start,
						num);
	}

	/**
	 * The argument is a sub title id, not a position: callers pass subTitleIds[marketIndex] or the
	 * tapped button id. marketIndex must already be updated, because the title is read from it.
	 */
	void onChangeMarket(int index) {
		Logger.logDebug(TAG, "OnChangeMarketRequest--->index = " + index);
		startIndex = 0;
		pageSize = 10;

		rowItems.clear();

		needsRefresh = true;
		adapter.setFooterVisible(true); // 转圈圈
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(sortMarketNames[marketIndex]);
		listView.setSelectionAfterHeaderView();

		selectMarketType(index);
		// Id 0 replaces the title with 指数 and requests the fixed market list; every other id
		// requests the mainland list with the current sort flags.
		if(index==0){
			title.setText(topTitles[TAB_INDEX]);
			requestMarketList();
		}
		else
			requestStockSort(sortMarket, stockType, sortFlags, startIndex,pageSize);
	}

	// 更新箭头状态
	void updateSortArrow(TextView tv) {
		// Only one header carries an arrow, so the loop strips the first arrow it finds and
		// restores the gray color. For example 幅度↓ becomes 幅度.
		for (int i = 0; i < headerTitles.length; i++) {
			TextView t = headerViews.get(i);
			if (t.getText().toString().endsWith("↓")
					|| t.getText().toString().endsWith("↑")) {
				t.setText(t.getText().toString()
						.substring(0, t.getText().length() - 1));
				t.setTextColor(Color.GRAY);
				break;
			}
		}
		// The first column never gets an arrow. Otherwise the tapped header, whose own arrow may
		// just have been removed, gets ↓ or ↑ for the new order and turns yellow.
		if(tv.getText().toString().compareToIgnoreCase(this.headerTitles[0].toString())==0)
			return;
		if (sortDescending) { // 降序
			tv.setText(tv.getText() + "↓");
			tv.setTextColor(Color.YELLOW);
		} else { // 升序
			tv.setText(tv.getText() + "↑");
			tv.setTextColor(Color.YELLOW);
		}
	}
	
	private void setSubTitleVisible(boolean visible) {

		if(subTitleView == null){
			Logger.logError(TAG, "showSubTitle--->m_subTitle==null");
			return;
		}

		subTitleView.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this activity handles no
		// key itself.
		return false;
	}

	
	// 标题栏排序
	class HeadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			
			// -1 means sorting is off and the tap is ignored. 0 is first turned into code 6,
			// descending, so the first tap below sends 0x86, which is ascending.
			if (sortFlags == -1) { // 默认不排序
				return;
			} else if (sortFlags == 0) { // 默认排序
				sortFlags = 6;
				sortDescending = true;
			}
			
			// The arrow is drawn after the order is flipped below, so it shows the order that is
			// requested. The tapped column does not change the sort
			// field; only the order bit changes.

			if (sortDescending ) { // 默认降序，因此需要升序
				sortFlags |= 0x80;
			} else if(sortFlags>=0x80){
				sortFlags &= 0x7F;
			}
			sortDescending= !sortDescending ;
			updateSortArrow(tv);
			requestStockSort(sortMarket, stockType, sortFlags, startIndex,pageSize);
		}
	}
	
	// 切换按钮
	class SwitchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	// 搜索按钮
	class SearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	// 设置按钮
	class SettingClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	// 选择市场
	class MarketChoiceListener implements DialogInterface.OnClickListener {
		Activity activity;

		public MarketChoiceListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (marketIndex != which) { // 已切换市场类别
				// Set before onChangeMarket, which reads marketIndex for the title; for example
				// choice 12 sends id 21, which is market 2, type 7.
				marketIndex = which;
				dialog.dismiss();
				// which is a position in sortMarketNames, and subTitleIds at that position gives the sub
				// title id. Choosing the current market again does nothing.
				onChangeMarket(subTitleIds[marketIndex]);
			}
		}
	}

	// 选择排序方式
	class CategoryChoiceListener implements DialogInterface.OnClickListener {
		Activity activity;

		public CategoryChoiceListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// A new category resets the order to descending and restarts from the first page.
			if (sortCategoryIndex != which) { // 已切换排序方式
				sortCategoryIndex = which;
				dialog.dismiss();
				resetOrderAndRequest();
			}
		}
	}

	class OrderChoiceListener implements DialogInterface.OnClickListener {
		Activity activity;

		public OrderChoiceListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Any change of choice flips the current order through resetAndRequest, which starts
			// again from the first page.
			if (orderIndex != which) { // 已切换排序次序
				orderIndex = which;
				dialog.dismiss();
				resetAndRequest();
			}
		}
	}

	/**
	 * Each panel title listener copies the panel's reported title into the activity's title bar.
	 */
	class HongKongTitleListener implements Ctrl_StockSort_HongKong.TitleChangedListener{
		Activity activity;

		public HongKongTitleListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onTitleChanged(String title) {
			TextView tv=(TextView)findViewById(R.id.title);
			tv.setText(title);
		}
	}
	
	class QiHuoTitleListener implements Ctrl_StockSort_QiHuo.TitleChangedListener{
		Activity activity;

		public QiHuoTitleListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onTitleChanged(String title) {
			TextView tv=(TextView)findViewById(R.id.title);
			tv.setText(title);
		}
	}
	
	class QuanQiuTitleListener implements Ctrl_StockSort_QuanQiu.OnTitleChangedListener{
		Activity activity;

		public QuanQiuTitleListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onTitleChanged(String title) {
			TextView tv=(TextView)findViewById(R.id.title);
			tv.setText(title);
		}
	}
	
	class UsTitleListener implements Ctrl_StockSort_US.OnTitleChangedListener{
		Activity activity;

		public UsTitleListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onTitleChanged(String title) {
			TextView tv=(TextView)findViewById(R.id.title);
			tv.setText(title);
		}
	}
	
	
	class BanKuaiTitleListener implements Ctrl_StockSort_BanKuai.TitleChangedListener{
		Activity activity;

		public BanKuaiTitleListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onTitleChanged(String title) {
			TextView tv=(TextView)findViewById(R.id.title);
			tv.setText(title);
		}
	}
	
	class TopSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener{
		/**
		 * A panel id shows only that panel and hides the plain list. Any other id hides every
		 * panel, shows the list and requests it again. For example TAB_HK (3) shows only
		 * hongkongView and then asks it to send its request below.
		 */
		public boolean shouldIntercept(View view, int pos, int buttonID, String text){
			if(buttonID == TAB_INDEX||buttonID == TAB_BOARD||buttonID == TAB_HK||buttonID == TAB_US||buttonID == TAB_FUTURES||buttonID == TAB_GLOBAL){
				indexView.setVisibility(buttonID == TAB_INDEX ? View.VISIBLE : View.GONE);
				bankuaiView.setVisibility(buttonID == TAB_BOARD ? View.VISIBLE : View.GONE);
				hongkongView.setVisibility(buttonID == TAB_HK ? View.VISIBLE : View.GONE);
				usView.setVisibility(buttonID == TAB_US ? View.VISIBLE : View.GONE);
				qihuoView.setVisibility(buttonID == TAB_FUTURES ? View.VISIBLE : View.GONE);
				quanqiuView.setVisibility(buttonID == TAB_GLOBAL ? View.VISIBLE : View.GONE);
				stockListLayout.setVisibility(View.GONE);
			}else{
				indexView.setVisibility( View.GONE);
				bankuaiView.setVisibility( View.GONE);
				hongkongView.setVisibility( View.GONE);
				usView.setVisibility( View.GONE);
				qihuoView.setVisibility( View.GONE);
				quanqiuView.setVisibility( View.GONE);
				stockListLayout.setVisibility(View.VISIBLE);
				// the plain list reloads when shown again, as the panels below do
				needsRefresh = true;
				adapter.setFooterVisible(true);
				requestStockSort(sortMarket, stockType, sortFlags, startIndex, pageSize);
			}
			if(buttonID == TAB_INDEX){
				indexView.setHandler(handler);
				indexView.sendRequest();
			}
			if(buttonID == TAB_BOARD){
				bankuaiView.setHandler(handler);
				bankuaiView.sendRequest();
			}
			if(buttonID == TAB_HK){
				hongkongView.setHandler(handler);
				hongkongView.sendRequest();
			}
			if(buttonID == TAB_US){
				usView.setHandler(handler);
				usView.sendRequest();
			}
			if( buttonID == TAB_FUTURES){
				qihuoView.setHandler(handler);
				qihuoView.sendRequest();
			}
			if( buttonID == TAB_GLOBAL){
				quanqiuView.setHandler(handler);
				quanqiuView.sendRequest();
			}
			return false;
		}
	}


	
	class MarketSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener{
		
		/**
		 * pos matches marketIndex because the items were built in subTitleIds order. For example
		 * tapping 深证A股 gives position 6 and id 7, which selectMarketType maps to market 2, type 2.
		 */
		public boolean shouldIntercept(View view, int pos, int buttonID, String text){
			marketIndex=pos;
			onChangeMarket(buttonID);
			return false;
		}
	}
}
