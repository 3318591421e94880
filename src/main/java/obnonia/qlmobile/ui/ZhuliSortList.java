/*
 * Shows a paged quote list for one market under a header row whose columns come from the app's
 * quote configuration. onCreate picks the market from the sub_title_id extra, builds the index
 * list, tabs, views, header and listeners, and sets paging and sort defaults; onResume then calls
 * refreshView, which sends the request. Each request first registers this activity's handler with
 * the app, and loadListData later copies the app's page info and records into listItems from
 * startPos on. The fields startPos, pageSize, sortFlags, ascending and refreshing carry paging and
 * sort state between these steps and the listeners.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.Ctrl_SubTitle;
import app.telemetry.ActivityTracker;

public class ZhuliSortList extends BaseActivity
{
	static final String TAG = "ZhuliSortList";
	/**
	 * Market titles in the same order as marketIds, so the title for a sub-title id is found
	 * through marketPosition.
	 */
	static final String[] marketNames = new String[]{ "沪深A股", "香港主板",
		"中小板", "创业板", "上证A股", "深证A股", "上证B股", "深证B股", "上证基金", "深证基金", "香港创业" };
	/**
	 * Sort choices for the sort dialog; entry i pairs with sortTypeCodes[i], which resetSortType
	 * copies into sortFlags, e.g. index 2 gives code 10.
	 */
	private static final CharSequence[] sortTypeNames = new CharSequence[]{ "主力增减", "买卖气",
			"5日增减", "10日增减", "20日增减", "10日内红", "主力连红" };
	
	private static final int[] sortTypeCodes = new int[]{ 9, 8, 10, 11, 12, 13, 14 };
	/**
	 * Sub-title ids of the eleven markets; each is also a key applySortParams handles, e.g. 0x0B
	 * selects marketType 2 and sortField 4.
	 */
	static final int[] marketIds = new int[]{0x01, 0x0F, 0x0B, 0x0C, 0x03, 0x07, 0x04, 0x08, 0x05, 0x09, 0x10};
	private static final CharSequence[] orderNames = new CharSequence[]{"正序", "逆序"};
		
	private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected android.view.View.OnClickListener headerClickListener;
	private Button switchButton;
	/**
	 * Header labels from loadConfig; their count sets how many header views are built and how wide
	 * the header is.
	 */
	CharSequence columnLabels[];
	private CharSequence headerLabels[];
	/**
	 * Field ids from loadConfig; loadListData makes one cell per id in each row.
	 */
	private int[] columnIds;
    public Ctrl_SubTitle subTitle;
    
    private ArrayList<QuoteRecord> stockList = new ArrayList<QuoteRecord>();
    private ArrayList<QuoteRecord> indexList;
    private Intent intent = null;
    
    FooterListAdapter adapter;
    HVListView listView;
    /**
     * Backing rows of the adapter created in initViews; emptied on every reset and filled by
     * loadListData.
     */
    private ArrayList<MyListItemView.ItemData> listItems;
    
    /**
     * Set true, with the footer shown, whenever a new request goes out.
     */
    boolean refreshing;
    
    /**
     * onCreate stores the sub-title id minus marketIds[0] here, so code needing the id adds
     * marketIds[0] back; a sum of 0 selects the index list in refreshView and loadListData.
     */
    int marketIndex = 0;//0-10
    int sortTypeIndex=0;   //0-6
    int designTypeIndex = 0;
    int orderIndex = 0;
    int serverTotal; //服务器上数据总数
    int pendingIndex; //列表已有行数
    int pageNo = 0;
    int pageOffset = 0;
    /**
     * startPos is the first row requested and pageSize the row count; every reset returns them to
     * 0 and 10.
     */
    int pageSize = 10;
    int startPos = 0;
    
    // 请求参数
    int sortFlags = 0;  //排序标记
    /**
     * marketType and sortField are always set together by applySortParams from a market id.
     */
    int marketType=0;  //市场
    int sortField=0;
    /**
     * ascending mirrors bit 0x80 of sortFlags: clear means ascending, set means descending. For
     * example, code 9 descending is sent as 0x89, and the flag is also passed separately.
     */
    boolean ascending = true;  //是否正序
    
    private int lastColumn = 1;  //点击的列
    
    //请求类型
    public int requestType = 1003;
    /**
     * Header TextViews in column order: entry 0 sits in the fixed left part and the rest in the
     * scrolling part; updateHeaderArrow walks them by index.
     */
    private ArrayList<TextView> headerViews = new ArrayList<TextView>();
    
    int selectedColumn = 0;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.mystock);
        
        Bundle extra = getIntent().getExtras();
        if (extra != null)
		{
			int subTitleId = extra.getInt("sub_title_id");
			// A missing extra reads as 0, so marketIndex stays 0. The title is looked up by
			// sub-title id.
			if (subTitleId > 0)
			{
				// For example, sub_title_id 0x0F gives marketIndex 14, the title at
				// marketPosition(15) = 1, and applySortParams(15) yields marketType 3 and
				// sortField 10.
				marketIndex = subTitleId - marketIds[0];
				Logger.logDebug(TAG, "onCreate--->sub_title_id = " + subTitleId);
			}
		}
        ((TextView)findViewById(R.id.title)).setText(marketNames[marketPosition(marketIndex + marketIds[0])]);
        
        // app must be set before initIndexList and initMarketTabs, which read from it; registering
        // here lets the app reach this instance until onDestroy.
        app = (QLMobile)this.getApplication();
        this.context = this;
        app.zhuliSortList = this;
        
        // The handler is created before any request, so requestQuotes has a handler to register.
        initHandler();
        
        initIndexList();
        initMarketTabs();
        // loadConfig must run before initHeaderRow, which labels and sizes headers from
        // columnLabels. initViews must run before initHeaderRow and initListeners, which use
        // listView.
        loadConfig();
        initViews();
        
        initHeaderRow();
        initListeners();
        
        // No request is sent here; the first one comes from refreshView in onResume, which Android
        // calls after onCreate, using the paging and sort state set below.
        refreshing = true;
        adapter.setFooterVisible(true);
        startPos = 0;
        pageSize = 10;
        
        int marketFlags = marketIndex + marketIds[0];
        applySortParams(marketFlags);
        
        // The sort code comes from KeyCodeMapper for 23. Clearing 0x80 forces it to ascending to
        // match the flag, and column 1 gets the arrow.
        sortFlags = KeyCodeMapper.mapKeyCode(23);
        ascending = true;
        //设置为正序
        sortFlags &= 0x7F;  //高位置0（第8位=0就是正序）
        updateHeaderArrow(headerViews.get(1));
        selectedColumn = 1;
    }
   
    @Override
    protected void onDestroy()
    {
    	// Clears the app's reference only if it still points here, so a newer instance that has
    	// registered itself stays registered.
    	if (app != null && app.zhuliSortList == this)
    	{
    		app.zhuliSortList = null;
    	}
    	super.onDestroy();
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Ids 1 to 3 open single-choice dialogs pre-checked at marketIndex, sortTypeIndex and
		// orderIndex, whose listeners act on the choice; any other id returns false so the
		// framework handles it.
		switch (item.getItemId())
		{
		case 1:
			new AlertDialog.Builder(this)
			.setTitle("选择市场")
			.setSingleChoiceItems(marketNames, marketIndex,
					new ZhuliSortDialogListener(this))
			.setNegativeButton("取消", null)
			.show();
			break;
		case 2:
			new AlertDialog.Builder(this)
			.setTitle("排序类别")
			.setSingleChoiceItems(sortTypeNames, sortTypeIndex, new SortDialogClickListener(this))
			.setNegativeButton("取消", null)
			.show();
			break;
		case 3:
			new AlertDialog.Builder(this)
			.setTitle("排序次序")
			.setSingleChoiceItems(orderNames, orderIndex, new ZhuliSortOrderChoiceListener(this))
			.setNegativeButton("取消", null)
			.show();
			break;
		default:
			return false;
		}
    	
		return true;
	}
    
    @Override
    protected void onPause()
    {
    	super.onPause();
		// Pause and resume are reported to ActivityTracker only while logged in, checked the same
		// way in both methods.
		if (((QLMobile) this.getApplication()).loggedIn)
		{
			ActivityTracker.onActivityPaused(this);
		}
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	if (((QLMobile) this.getApplication()).loggedIn)
		{
			ActivityTracker.onActivityResumed(this);
		}
    	if (app.needsRefresh)
		{
			app.needsRefresh = false;
		}
    	// If the tab host is switching tabs, paging and sort order go back to their defaults before
    	// refreshing. Otherwise the current startPos, pageSize and sortFlags are requested again.
    	if(!this.app.mainTabHost.switching)
    	{
            Logger.logInfoTag(TAG, "onResume--->mTabChanged!");
    		refreshView();  //更新数据
    		return;
    	}
    	this.resetListState();
    	refreshView();  //更新数据
    }

    /**
     * Restarts from the first page and flips ascending and bit 0x80 of sortFlags together before
     * requesting. For example, sortFlags 9 becomes 0x89, and a second call returns it to 9.
     */
    final void toggleSortOrder()
    {
    	// 以后刷新从头开始
        startPos = 0;
        pageSize = 10;
        listItems.clear();
        refreshing = true;
        adapter.setFooterVisible(true);
        // Scrolling to the top keeps the view on the first page, which the request below refills.
        listView.setSelectionAfterHeaderView();
        
    		if(ascending)
    		{
    			ascending=false;
    			sortFlags |= 0x80;
    		}
    		else {
    			ascending=true;
    			sortFlags &= 0x7F;
    		}
        requestQuotes(marketType, sortField, sortFlags, startPos, pageSize);
    }
    
    /**
     * Restarts from the first page in ascending order with the code at sortTypeIndex. Every code
     * in sortTypeCodes is below 0x80, so the descending bit ends up clear, matching ascending.
     */
    final void resetSortType()
    {
    	// 以后刷新从头开始
        startPos = 0;
        pageSize = 10;
        listItems.clear();
        refreshing = true;
        adapter.setFooterVisible(true);
        listView.setSelectionAfterHeaderView();
        
        // 将次序恢复为正序
    	orderIndex = 0;
		ascending = true;
		
    	sortFlags = sortTypeCodes[sortTypeIndex];
        requestQuotes(marketType, sortField, sortFlags, startPos, pageSize);
    }
    
    /**
     * Rebuilds the thirteen index records, registers the handler, then asks for all of them in one
     * batch starting at position 0.
     */
    private void requestIndexQuotes()
    {
    	initIndexList();
    	this.app.setHqHandler(handler);
        RequestSender.sendStockBatch(this.app.hqNet, indexList, 0, indexList.size());
    }
    
    /**
     * indexList becomes the app's indexQuotes list itself, so from the second call on, the clear
     * empties that shared list and the thirteen records are not appended twice. On the first call
     * indexList is null and nothing is cleared.
     */
    private void initIndexList()
    {
    	Logger.logDebug(TAG, "initIndex");
    	if(indexList!=null)indexList.clear();
    	indexList = app.indexQuotes;
    	
    	// 市场: 1沪, 2深, 3港
    	QuoteRecord rec = new QuoteRecord();
    	rec.status = 1;
    	rec.stockCode = "上证指数";
    	rec.stockName = "000001";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 1;
    	rec.stockCode = "A股指数";
    	rec.stockName = "000002";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 1;
    	rec.stockCode = "B股指数";
    	rec.stockName = "000003";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 1;
    	rec.stockCode = "上证50";
    	rec.stockName = "000016";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 1;
    	rec.stockCode = "上证180";
    	rec.stockName = "000010";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "深圳成指";
    	rec.stockName = "399001";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "成分A指";
    	rec.stockName = "399002";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "成分B指";
    	rec.stockName = "399003";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "沪深300";
    	rec.stockName = "399300";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "中小板指";
    	rec.stockName = "399005";
    	indexList.add(rec);
    	
    	rec = new QuoteRecord();
    	rec.status = 2;
    	rec.stockCode = "创业板指";
    	rec.stockName = "399006";
    	indexList.add(rec);
    	
    	QuoteRecord hsqRec = new QuoteRecord();
    	hsqRec.status=3;
    	hsqRec.stockCode="恒生指数";
    	hsqRec.stockName="999999";
    	indexList.add(hsqRec);
    	
    	QuoteRecord gqRec= new QuoteRecord();
		gqRec.status=3;
		gqRec.stockCode = "国企指数";
		gqRec.stockName = "999998";
		indexList.add(gqRec);
    }
    
    /**
     * Returns paging and sort to the onCreate defaults and empties both lists. marketType and
     * sortField are kept, so the next request stays on the same market.
     */
    private void resetListState()
    {
    	startPos = 0;
        pageSize = 10;
        listItems.clear();
        stockList.clear();

        sortFlags = KeyCodeMapper.mapKeyCode(23);
        ascending = true;
        sortFlags &= 0x7F;  //高位置0（第8位=0就是正序）
        updateHeaderArrow(headerViews.get(1));
        selectedColumn = 1;
    }
    
    /**
     * Copies one page from the app into rows. Index quotes are used when the market id is 0,
     * otherwise app.getQuoteRecords(); startPos and serverTotal come from app.pageInfo.
     */
    final void loadListData()
    {
    	Logger.logDebug(TAG, "loadListData");
    	ArrayList<QuoteRecord> quoteList;
    	serverTotal = app.pageInfo.total;
    	startPos = app.pageInfo.start;
    	if(marketIndex+marketIds[0]==0) 
    		quoteList = app.indexQuotes;
    	else 
    		quoteList = app.getQuoteRecords();
		
        for (int i = 0; i < quoteList.size(); i++)
        {
            QuoteRecord quote = quoteList.get(i);
            MyListItemView.ItemData itemData = new MyListItemView.ItemData();
            // One cell per configured field, each 80 wide, with the field's text and color.
            for (int j = 0; j < columnIds.length; j++)
            {
                int fieldId = columnIds[j];
                QuoteRecord.DisplayField field = quote.getDisplayField(fieldId);
                itemData.addCell(field.text, 80, field.color);
            }
            itemData.trend = quote.totalBid;
            itemData.radarVisible = quote.direction > 0;
            // Row startPos+i is overwritten if it exists, otherwise the row is appended at the
            // current end. For example, with 10 rows, startPos 5 and 10 records, rows 5 to 9 are
            // replaced and five rows are added as 10 to 14.
            if(startPos+i<listItems.size())
            {
            	listItems.set(startPos+i, itemData);
            }
            else
            {
            	listItems.add(itemData);
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 初始化市场标题栏
     */
    protected void initMarketTabs()
    {
    	// Each tab item pairs marketIds[i] with marketTitles[i]; the tab selected is
    	// marketIndex+marketIds[0], and ZhuliSortPageListener receives tab changes.
    	for(int i = 0; i < marketTitles.length; i++)
		{
			SubTitleItem item = new SubTitleItem(marketIds[i], marketTitles[i]);
			subTitleItems.add(item);
		}
		
		if(subTitle == null) subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);
		
		int count = (int)getResources().getDimension(R.dimen.sub_title_height);
		subTitle.updateView(0, app.displayMetrics.widthPixels, 
				count, marketIndex+marketIds[0], "主力", subTitleItems);
		subTitle.setOnButtonChangedListener(new ZhuliSortPageListener(this));
    }
    
    /**
     * Config is reloaded on each refresh. Then the index batch or a quote page is requested with
     * the current paging and sort state, leaving existing rows in place.
     */
    public void refreshView()
    {
    	Logger.logDebug(TAG, "refreshCtrls");
    	this.loadConfig();
    	this.refreshing = true;
    	adapter.setFooterVisible(true);
    	if(marketIndex+marketIds[0]==0)
    	{
        	requestIndexQuotes();
    	}
    	else
    	{
    		this.requestQuotes(this.marketType,this.sortField,this.sortFlags,this.startPos,this.pageSize);
    	}
    }
    
    /**
     * 读取列头、列内容配置
     */
    protected void loadConfig()
    {
    	// requestType selects which configuration initHqConfig loads; the three arrays are read
    	// from the app right after that call.
    	Logger.logInfoTag(TAG, "initConfig");
    	this.app.initHqConfig(this.requestType);
    	columnLabels = this.app.hqChoiceNames;
    	headerLabels = this.app.hqDetailNames;
        columnIds = this.app.hqFieldIds;
    }
    
    protected void initViews()
    {
    	// The list view, rows and adapter are created only once, so listItems stays the list the
    	// adapter shows across later calls.
    	if (listView == null)
        {
        	listView = (HVListView) this.findViewById(R.id.listview);
        	listItems = new ArrayList<MyListItemView.ItemData>();
        	adapter = new FooterListAdapter(this.app, this, listView, listItems, 1);
        	listView.setAdapter(adapter);
        }
    	
    	// The switch button is hidden; the setting button gets a listener but is removed from the
    	// layout with GONE.
    	switchButton = (Button)findViewById(R.id.btn_switch);
    	switchButton.setVisibility(View.INVISIBLE);
    	Button searchButton = (Button) findViewById(R.id.search_btn);
    	searchButton.setOnClickListener(new ZhuliSortRefreshListener(this));
        ImageButton settingButton = (ImageButton) findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(new MarketChoiceClickListener(this));
        settingButton.setVisibility(View.GONE);
    }
    protected void initListeners()
    {
    	itemClickListener = new ZhuliSortItemClickListener(this);
    	listView.setOnItemClickListener(itemClickListener);
    	
    	scrollListener = new ZhuliSortScrollListener(this);
    	listView.setOnScrollListener(scrollListener);
    }
    
    protected void initHandler()
    {
    	handler = new ZhuliSortListHandler(this, this);
    }
    
    // 根据市场ID设置请求参数
    private void applySortParams(int marketField)
    {
        // Maps a market id to marketType and sortField. An id outside 0 to 16 matches no case and
        // leaves both unchanged; e.g. id 0x0B gives marketType 2 and sortField 4.
        switch (marketField)
        {
        case 0:
        	marketType = 0x64;
            sortField=1;
        	break;
        case 1:  //沪深A股
        	marketType = 0x64;
            sortField=2;
        	break;
        case 2:
        	marketType = 0x64;
            sortField=3;
        	break;
        case 3:  //上证A股
        	marketType = 0x1;
            sortField=2;
        	break;
        case 4:  //上证B股
        	marketType = 0x1;
            sortField=3;
        	break;
        case 5:  //上证基金
        	marketType = 0x1;
            sortField=5;
        	break;
        case 6:
        	marketType = 0x1;
            sortField=6;
        	break;
        case 7:  //深证A股
        	marketType = 0x2;
            sortField=2;
        	break;
        case 8:  //深证B股
        	marketType = 0x2;
            sortField=3;
        	break;
        case 9:  //深证基金
        	marketType = 0x2;
            sortField=5;
        	break;
        case 10:
        	marketType = 0x2;
            sortField=6;
        	break;
        case 11:  //中小板
        	marketType = 0x2;
            sortField=4;
        	break;
        case 12:  //创业板
        	marketType = 0x2;
            sortField=8;
        	break;
        case 13:
        	marketType = 0x2;
            sortField=9;
        	break;
        case 14:
        	marketType = 0x3;
            sortField=1;
        	break;
        case 15:  //香港主板
        	marketType = 0x3;
            sortField=10;
        	break;
        case 16:  //香港创业
        	marketType = 0x3;
            sortField=11;
        	break;
        }
    }
    
    /**
     * Registers this activity's handler with the app before sending, and passes sortFlags and
     * ascending as separate arguments, so callers must keep bit 0x80 and ascending in step.
     */
    final void requestQuotes(int marketType, int sortField, int flags, int startPos, int pageSize)
    {
    	this.app.setHqHandler(this.handler);
    	RequestSender.sendRequest17Flagged(this.app.hqNet, marketType, sortField, flags, startPos, pageSize,
    			this.ascending);
    }
    
    /**
     * Restarts paging and requests the market id given: 0 requests the index batch, and any other
     * id requests a quote page after applySortParams sets marketType and sortField. sortFlags is
     * kept, and marketIndex is not changed here, so the title comes from its current value.
     */
    void switchMarket(int index)
    {
    	startPos = 0;
        pageSize = 10;
        listItems.clear();
        refreshing = true;
        adapter.setFooterVisible(true);
        ((TextView)findViewById(R.id.title)).setText(marketNames[marketIndex]);
        
        listView.setSelectionAfterHeaderView();
        applySortParams(index);
        
        if (index == 0) //第一个市场表示所有指数
        {
        	requestIndexQuotes();
        }
        else
        {
        	requestQuotes(marketType,sortField,sortFlags,startPos,pageSize); 
        }
    }

    /**
     * Moves the single arrow. The last character is stripped from the first header ending in ↓ or
     * ↑ and that header is greyed; then ↓ for ascending or ↑ for descending is added to the given
     * view in yellow. Because stripping runs first, toggling the same column never stacks two
     * arrows.
     */
    void updateHeaderArrow(TextView view)
    {
    	for(int i = 0; i < columnLabels.length; i++)
		{
			TextView v = headerViews.get(i);
			String label = v.getText().toString();
			if(label.endsWith("↓")||label.endsWith("↑"))
			{
				//去掉前一个箭头
				label = label.substring(0, v.getText().length()-1);
				v.setText(label);
				v.setTextColor(Color.GRAY);
				break;
			}
		}
		
		//在当前列上加上箭头
		if(ascending)
		{
			view.setText(view.getText()+"↓");
			view.setTextColor(Color.YELLOW);
		}
		else
		{
			view.setText(view.getText()+"↑");
			view.setTextColor(Color.YELLOW);
		}
    }

    /**
     * Rebuilds the header row. headerViews is cleared first so its indexes match columnLabels. The
     * first label goes into the fixed 100dp part; the others go into the scrolling part at 120dp
     * for column 1 and 80dp after.
     */
    protected void initHeaderRow()
    {
        if (headerClickListener == null)
		{
        	headerClickListener = new ZhuliSortHeaderListener(this);
		}
        
        headerViews.clear();
        LinearLayout listHeader = (LinearLayout) findViewById(R.id.listheader);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout headerRow = (LinearLayout) inflater.inflate(R.layout.hq_list_item, null);
        LinearLayout headerLayout1 = (LinearLayout) headerRow.findViewById(R.id.item1);
        LinearLayout headerLayout = (LinearLayout) headerRow.findViewById(R.id.head);
        headerRow.setVerticalGravity(Gravity.CENTER);
        headerLayout1.setVerticalGravity(Gravity.CENTER);
        headerLayout.setVerticalGravity(Gravity.CENTER);
        
        ViewGroup.LayoutParams params1 = headerLayout1.getLayoutParams();
        params1.width = DensityUtil.dipToPx(context, 100.0f);
        headerLayout1.removeAllViews();
        headerLayout1.setLayoutParams(params1);
        headerLayout1.setPadding(0,0,0,0);
        
        ViewGroup.LayoutParams headParams = headerLayout.getLayoutParams();
        // The scrolling width is 120dp for column 1 plus 80dp for each later column, e.g. six
        // labels give 4*80+120 = 440dp.
        headParams.width = DensityUtil.dipToPx(context, (columnLabels.length-2) * 80 + 120);
        headerLayout.setLayoutParams(headParams);
			
        if (columnLabels != null)
        {
        	//设置第一列头部
        	TextView header = new TextView(context);
        	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
        			DensityUtil.dipToPx(context, 120.0f), LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
        	header.setGravity(Gravity.CENTER);
        	header.setTextSize(16.0f);
        	header.setText(columnLabels[0]);
        	header.setTextColor(Color.GRAY);
        	header.setOnClickListener(headerClickListener);
			headerLayout1.addView(header, itemParams);
			headerViews.add(header);
        	
        	for(int i = 1; i < columnLabels.length; i++)
            {
                //设置样式
                TextView header1 = new TextView(context);
                itemParams = new LinearLayout.LayoutParams(
                		DensityUtil.dipToPx(context, i==1?120:80), 
                				LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
                header1.setGravity(Gravity.CENTER);
                header1.setTextSize(16.0f);
                header1.setText(columnLabels[i]);
                header1.setTextColor(Color.GRAY);
                header1.setOnClickListener(headerClickListener);
            	headerLayout.addView(header1, itemParams);
                headerViews.add(header1);
            }
		} else
		{
			Logger.logError(TAG, "heads==null!");
		}

        listHeader.addView(headerRow);
        // The list view is handed the scrolling header part and given the same width.
        listView.mListHead=headerLayout;
		listView.setWidth(headParams.width);
    }
    
    /** Position in marketIds of the given sub-title id, or 0 if it is not listed. */
    private static int marketPosition(int id)
    {
        for (int i = 0; i < marketIds.length; i++)
        {
            if (marketIds[i] == id) return i;
        }
        return 0;
    }
    
    /**
     * Same array object as marketNames. Static fields initialize in text order, so it is already
     * set when initMarketTabs reads it.
     */
    private final static String[] marketTitles = marketNames;
}
