/*
 * Builds a news screen with a strip of six fixed market indexes, a grid of information categories
 * and a paged news list. onCreate picks one of two layouts by product and platform type and runs
 * the init steps in a fixed order. It ends by requesting the category menu. Before each request,
 * app.setHqHandler gives the app this screen's handler. The helpers refreshIndexItems,
 * loadWebNavData and loadListItems turn app-cached results into row data for the
 * FooterListAdapters.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.InfoItem;
import app.model.NewsItem;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class InfoActivity extends BaseActivity {
	
	public final static String TAG = InfoActivity.class.getSimpleName();
	//tab
	int lastTab = 0;
	int lastIndex = 0;
	
	/**
	 * infoButton1 and infoButton2 are looked up only in initViews and only for product 256 with
	 * platform 93, so they stay null for other products.
	 */
	protected Button infoButton1, infoButton2, infoButton3;
	
	View topView, bottomView;
	
	//market data
	private GridView marketGrid;
	FooterListAdapter marketAdapter;
	private ArrayList<MyListItemView.ItemData> marketItems;
	/**
	 * Six fixed indexes from initIndexList. They serve as placeholder rows before any quote is
	 * cached and as the list sent to sendRequest12 in onResume.
	 */
	ArrayList<StockItem> indexItems;
	
	//infomation
	ArrayList<NewsItem> webNavs;
	HorizontalScrollView webNavScroll;
	GridView webNavGrid;
	FooterListAdapter webNavAdapter;
	ArrayList<MyListItemView.ItemData> webNavItems;
	private List<Map<String, String>> webNavData;
	
	//news list
	protected ListView listView;
	protected FooterListAdapter listAdapter;
	protected ArrayList<MyListItemView.ItemData> listItems;
	
	/**
	 * loadWebNavData fills this in step with webNavItems, so a grid position maps directly to a
	 * category id.
	 */
	ArrayList<Integer> webNavIds;	
	
	/**
	 * A quarter of the screen width, set in initViews; for example, 1080 px gives 270 px columns.
	 */
	int webNavColumnWidth;
	int webNavCount;
		
	protected int pendingStart = 0;
	protected int pendingCount = 0;		
	protected int selectedTab = 0;
	protected int pageSize = 50;
	/**
	 * The zero-based index in listItems where loadListItems writes the first row of the next page.
	 */
	protected int startPos = 0;
	protected int pageIndex = 1;
	protected int totalNum;
	/**
	 * Set true by requestList and false by resetList.
	 */
	protected boolean loading;	
	int visibleCount, firstVisible, itemCount;		// 列表滚动状态
	
	/**
	 * The init calls run in this order for two reasons. initViews attaches the listeners that
	 * initListeners creates, and requestData registers the handler that initHandler creates. The
	 * 256/93 layout check must match the one in initViews, which looks up buttons only that layout
	 * holds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if((app.productType==256)&&(app.platformType==93))
		{
			setContentView(R.layout.info);	
		}
		else
		{
			setContentView(R.layout.homepage);
		}
		final TextView title=(TextView) findViewById(R.id.title);
		title.setText("新闻中心");
		app = (QLMobile) getApplication();

		context = this;
		initWebNavIds();
		initHandler();	
		initListeners();
		initViews();
		if((app.productType==256)&&(app.platformType==93))
		{
			// The category menu is requested with id 9301 for this product and platform pair, and
			// with 1 otherwise.
			requestData(9301);
		}
		else
		{
			requestData(1);
		}
	}
	
	public void initWebNavIds() {
		webNavIds = new ArrayList<Integer>();
	}

	public void initViews() {
		Button btn = (Button) findViewById(R.id.search_btn);
		btn.setOnClickListener(new InfoRefreshClickListener(this));
		
		//market,相关指数
		initIndexList();
		
		// Market cells are a third of the screen width, for example 360 px on a 1080 px screen.
		int screenWidth = app.displayMetrics.widthPixels;
		marketGrid = (GridView) findViewById(R.id.gallery_market);
		marketGrid.setColumnWidth(screenWidth / 3);
		
		marketItems = new ArrayList<MyListItemView.ItemData>();
		// marketItems must be created first, because refreshIndexItems clears it.
		refreshIndexItems();
		marketAdapter = new FooterListAdapter(app, this, marketItems, 5);
		marketAdapter.setItemSize(screenWidth/3, -2);
		marketGrid.setAdapter(marketAdapter);
		marketGrid.setOnItemClickListener(marketItemClickListener);
	
		// set market list layout width and alignment
		LinearLayout marketLayout = (LinearLayout) findViewById(R.id.layout_market);
		// The strip is wide enough for every index side by side. The division comes first: on 1000
		// px, 1000/3 = 333, times six gives 1998 px, wider than the screen.
		int num = indexItems.size();
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(screenWidth / 3 * num, LinearLayout.LayoutParams.WRAP_CONTENT);	            
		lParams.gravity = Gravity.CENTER;
		marketLayout.setLayoutParams(lParams);
	
		//webNav,信息分类
		webNavGrid = (GridView) findViewById(R.id.gallery_webnav);
		//column width is a quarter of the screen width
		webNavColumnWidth = screenWidth/4;
		webNavGrid.setColumnWidth(webNavColumnWidth);
		
		webNavItems = new ArrayList<MyListItemView.ItemData>();
		webNavData = new ArrayList<Map<String,String>>();
		webNavAdapter = new FooterListAdapter(app, this, webNavItems, 6);
		webNavAdapter.setItemSize(webNavColumnWidth, (int)getResources().getDimension(R.dimen.sub_title_height));
		webNavGrid.setAdapter(webNavAdapter);
		webNavGrid.setOnItemClickListener(webNavItemClickListener);
	
		// set webnav list layout width and alignment
		LinearLayout webNavLayout = (LinearLayout) findViewById(R.id.layout_webnav);
		LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	            
		nParams.gravity = Gravity.CENTER;
		webNavLayout.setLayoutParams(nParams);
	
		webNavScroll = (HorizontalScrollView) findViewById(R.id.scroll_webnav);
	
		// The null checks keep a list view or web view that is already set, instead of replacing
		// it and its adapter.
		if(listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			listItems = new ArrayList<MyListItemView.ItemData>();
			listAdapter = new FooterListAdapter(app, this, listView, listItems, 7);
			listView.setAdapter(listAdapter);
			listView.setDivider(null);
			listView.setOnScrollListener(listScrollListener);
			listView.setOnItemClickListener(listItemClickListener);
		}
		if(webView == null) {
			webView = (WebView) findViewById(R.id.webview);
			webView.setVisibility(View.GONE);
		}
		if((app.productType==256)&&(app.platformType==93))
		{
			infoButton1=(Button) findViewById(R.id.btn_info1);
			infoButton2=(Button) findViewById(R.id.btn_info2);
			
			// One listener instance serves both buttons. They start with different backgrounds,
			// btn_title_h for the first and btn_title for the second.
			final InfoTabClickListener listener = new InfoTabClickListener(this);
			if(infoButton1!=null)
			{
				infoButton1.setOnClickListener(listener);
				infoButton1.setBackgroundResource(R.drawable.btn_title_h);
			}
			if(infoButton2!=null)
			{
				infoButton2.setOnClickListener(listener);
				infoButton2.setBackgroundResource(R.drawable.btn_title);
			}
		}
	}
	/*
	 * Initialize Listeners
	 */
	public void initListeners() {
		// Must run before initViews. initViews installs these four listeners, and if they were
		// created later, null would be attached.
		marketItemClickListener = new InfoItemClickListener(this);
		webNavItemClickListener = new InfoNavClickListener(this);
		listScrollListener = new InfoScrollListener(this);
		listItemClickListener = new InfoListItemClickListener(this);
	}

	/*
	 * Initialize handler
	 */
	public void initHandler() {
		// Must exist before requestData, which registers this handler with the app.
		handler = new InfoHandler(this, this);
	}
	
	public void initIndexList() {
		// Entries are added in display order, and the same list is later sent as the quote request
		// in onResume.
		indexItems = new ArrayList<StockItem>();
		//沪市
		StockItem sh = new StockItem();
		sh.market = 1;
		sh.type = 1;
		sh.code = "000001";
		sh.name = "上证指数";
		indexItems.add(sh);

		//深市
		StockItem sz = new StockItem();
		sz.market = 2;
		sz.type = 1;
		sz.code = "399001";
		sz.name = "深证成指";
		indexItems.add(sz);

		//创业板
		StockItem zxb = new StockItem();
		zxb.market = 2;
		zxb.type = 1;
		zxb.code = "399006";
		zxb.name = "创业板指";
		indexItems.add(zxb);
		
		//中小板
		StockItem mid = new StockItem();
		mid.market = 2;
		mid.type = 1;
		mid.code = "399005";
		mid.name = "中小板指";
		indexItems.add(mid);

		//恒生
		StockItem gem = new StockItem();
		gem.market = 3;
		gem.type = 1;
		gem.code = "999999";
		gem.name = "恒生指数";
		indexItems.add(gem);
		
		StockItem csi = new StockItem();
		csi.market = 3;
		csi.type = 1;
		csi.code = "999998";
		csi.name = "国企指数";
		indexItems.add(csi);		
	}
	
	/**
	 * Rebuilds marketItems from scratch. An empty quote cache gives each fixed index name with a
	 * "--  --" placeholder. Otherwise there is one row per cached quote in cache order, whatever
	 * indexItems holds. Nothing here notifies marketAdapter; the caller must.
	 */
	final void refreshIndexItems() {
		marketItems.clear();
		
		ArrayList<QuoteRecord> quotes = app.getQuoteCache();
		int num = quotes.size();
		if (num==0) {
			for(int i=0; i<indexItems.size(); i++) {
				MyListItemView.ItemData item = new MyListItemView.ItemData();
				item.addCell(indexItems.get(i).name, 80, Color.BLACK);
				item.addCell("--  --", 80, Color.BLACK);
				marketItems.add(item);
			}
		}
		else {
			for(int i=0; i<quotes.size(); i++) {
				MyListItemView.ItemData item = new MyListItemView.ItemData();
				QuoteRecord quote = quotes.get(i);
				// With quotes cached, the first cell shows the quote's stockCode, not the index
				// name.
				item.addCell(quote.stockCode, 80, Color.BLACK);
				String desc = DensityUtil.formatPrice(quote.priceD, quote.priceD,quote.unitScale) + " ";
				desc += DensityUtil.formatChange(quote.totalBid, quote.basePrice, quote.priceD, true,true);
				// A nonzero totalBid picks its color through DensityUtil.getColor, while zero
				// stays black.
				item.addCell(desc, 80, (quote.totalBid!=0) ? DensityUtil.getColor(quote.totalBid) : Color.BLACK);
				marketItems.add(item);
			}
		}
	}
	
	/**
	 * Rebuilds the category ids and grid rows from webNavs, which must already be set. Index i of
	 * webNavIds and of webNavItems both come from webNavs.get(i). webNavAdapter is not notified
	 * here.
	 */
	final void loadWebNavData() {
		webNavIds.clear();
		webNavItems.clear();
		
		for(int i=0; i<webNavs.size(); i++) {
			int id = webNavs.get(i).id;
			webNavIds.add(id);
			
			String name = webNavs.get(i).title;
			Logger.logInfoTag(TAG, "loadWebNavData " + i + " = " + name + ", id = " + id);
			
			MyListItemView.ItemData item = new MyListItemView.ItemData();
			item.addCell(name, 80, Color.WHITE);
			webNavItems.add(item);
		}	
	}
	
	/**
	 * Merges the page in app.getInfoItems() into the list, starting at startPos. A row already at
	 * an index is overwritten and a missing one is appended, with app.infoTitles and app.infoItems
	 * updated at the same index. The set calls need those app lists to be at least as long as
	 * listItems. Example: with startPos 50, totalNum 60 and 50 records, positions 51 to 60 are
	 * written and pos 61 stops the loop after 10 rows.
	 */
	final void loadListItems() {
		ArrayList<InfoItem> infoitems = app.getInfoItems();
		totalNum = app.queryTotalNum;
		Logger.logDebug(TAG, "loadTitleData--->mTotalNum = " + totalNum);
		// The list is cleared only when the total is zero and the adapter is already empty; a zero
		// total alone keeps existing rows.
		if (totalNum==0 && listAdapter.isEmpty()) {
			listItems.clear();
		}
		
		Logger.logDebug(TAG, "loadListData total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " + infoitems.size());
                
		int width = app.displayMetrics.widthPixels;
		for(int i=0; i<infoitems.size(); i++) {
			int pos = startPos + i + 1;
			// past the total count: stop, then refresh the adapter below
			if (pos>totalNum)
				break;
			InfoItem item = infoitems.get(i);
			
			MyListItemView.ItemData curItem = new MyListItemView.ItemData();
			String abs = String.valueOf(item.date);
			abs = DensityUtil.formatDate(abs) + " " + DensityUtil.formatTime(String.valueOf(item.time));  
			curItem.addCell(abs, width, Color.YELLOW);	
			curItem.addCell(item.title, width, Color.WHITE);
			curItem.addCell(item.content+"......", width, Color.GRAY);
			
			if (startPos + i < listItems.size()) {
				listItems.set(startPos + i, curItem);
				app.infoTitles.set(startPos + i, item.title);
				app.infoItems.set(startPos + i, item);
			} else {
				listItems.add(curItem);
				app.infoTitles.add(item.title);
				app.infoItems.add(item);
			}	
		}

		// Runs after the loop, including after an early break, so partial pages are shown too.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Registers this screen's handler and empties app.getNodeItems() before sendRequest85, so
	 * categories from an earlier request are not mixed in.
	 */
	void requestData(int menuId) {
		app.setHqHandler(handler);
		app.getNodeItems().clear();
		RequestSender.sendRequest85(app.hqNet, menuId, "");
	}
	
	/**
	 * Empties the shown list and drops a pending load, before another tab's categories are
	 * requested.
	 */
	final void resetList() {
		loading = false;
		listItems.clear();
		listAdapter.setFooterVisible(false);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Marks a load in progress, shows the list footer and clears the app's cached info items, so
	 * loadListItems later sees only this page. The parameters shadow the fields of the same names,
	 * so the fields pageSize and startPos are not changed here.
	 */
	final void requestList(int menuId, int pageSize, int startPos) {
		loading = true;
		listAdapter.setFooterVisible(true);
		app.setHqHandler(handler);
		app.getInfoItems().clear();
		RequestSender.sendRequest86(app.hqNet, menuId, pageSize, startPos, "", 50);
	}

	/**
	 * These four listener fields are assigned in initListeners and attached in initViews.
	 */
	public GridView.OnItemClickListener marketItemClickListener;

	public GridView.OnItemClickListener webNavItemClickListener;
	
	protected AbsListView.OnScrollListener listScrollListener;
	
	protected AdapterView.OnItemClickListener listItemClickListener;
	
	protected void onDestroy() {
		super.onDestroy();
		closeProgress();
	}
	
	/**
	 * Every key is logged and false is returned without calling super, so this activity does no
	 * key handling of its own.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		Logger.logDebug(TAG, "onKeyDown--->keyCode = " + keycode);
		return false;
	}
	
	/**
	 * On each resume the handler is registered again, because other screens such as
	 * InfoDetailActivity register their own. Fresh quotes for the six fixed indexes are requested
	 * each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(((QLMobile) getApplication()).loggedIn) 
		{
			b.b.a.a_2.b(this);
		}
		app.setHqHandler(handler);
		
		//request market data
		RequestSender.sendRequest12(app.hqNet, indexItems);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(((QLMobile) getApplication()).loggedIn)
		{
			b.b.a.a_2.a(this);
		}
	}
	
	private WebView webView;
}
