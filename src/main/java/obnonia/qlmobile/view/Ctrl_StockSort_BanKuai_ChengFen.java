/*
 * Shows the member stocks of one board picked from a board list, with a top bar for that board, a
 * column header that can be sorted, and a list that refreshes itself. updateView records the
 * board, finds its position in the list, fills the top bar, sends a board request and starts a
 * repeating timer. handleMessage then drives two steps: a reply with status 10 asks for a sorted
 * page of stocks, and a reply with status 24 turns the app's quote records into list rows. The
 * sort and page fields, startIndex, pageSize, sortType and ascending, are package-visible so the
 * listener classes built in initListeners can share them. initConfig must run before initHeader,
 * and initHeader before resetData, because each step reads state the earlier one sets.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.RepeatTimer;
import obnonia.qlmobile.ui.BaseMessageHandler;
import obnonia.qlmobile.ui.FooterListAdapter;
import obnonia.qlmobile.ui.MyListItemView;

public class Ctrl_StockSort_BanKuai_ChengFen extends LinearLayout
{
    /**
     * Only the value 1 makes onWindowVisibilityChanged react to visibility changes.
     */
    public int viewType = 0;
    /**
     * Passed to app.initHqConfig to choose which column configuration initConfig loads.
     */
    public int requestCode = 1005;
	/**
	 * Position of currentBoard in boardList, or -1 until one is found; nextBoard from -1 goes to
	 * 0.
	 */
	private int boardIndex = -1;
    private ArrayList<MyListItemView.ItemData> listItems;
    /**
     * startIndex and pageSize form the window sent with the sorted request, and loadListData
     * writes rows starting at startIndex.
     */
    int startIndex = 0;
    int pageSize = PAGESIZE;
    private ArrayList<QuoteRecord> boardList = new ArrayList<QuoteRecord>();
    private BaseMessageHandler handler;
    /**
     * Filled by initConfig; entry 0 is the fixed first column, which setHeaderText never marks
     * with an arrow.
     */
    CharSequence[] headTexts;
    private CharSequence[] headSortKeys;
    /**
     * One field id per cell, read in this order for every row in loadListData.
     */
    private int[] columnIds;
    public static final String TAG = Ctrl_StockSort_BanKuai_ChengFen.class.getSimpleName();
    FooterListAdapter listAdapter = null;
    HVListView listView = null;
    protected QLMobile app;
    protected Context context;
    int visibleCount = 0;
    private OnChengFenTitleChangedListener titleChangedListener;
    /**
     * Header TextViews in column order, with index 0 being the fixed column, so they line up with
     * headTexts.
     */
    private ArrayList<TextView> headerViews = new ArrayList<TextView>();
    int selectedColumn = 0;

    protected View.OnClickListener headerClickListener;
    View.OnClickListener titleClickListener;
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;
    int firstVisiblePos = 0;
    int loadedCount = 0;
    int sortField = 0;
    private int boardId = 0;
    private int lastChange = 0;
    QuoteRecord currentBoard;
    ImageButton btnImage;
    ImageButton navLeftButton;
    ImageButton navRightButton;
    TextView nameView;
    TextView codeView;
    TextView field1View;
    TextView field2View;
    TextView field3View;
    View zonePriceLayout;

    /**
     * Replaced on each load by a shallow clone of the app's quote records.
     */
    ArrayList<QuoteRecord> stockDataList = new ArrayList<QuoteRecord>();
    int sortType = 0;
    private static final int PAGESIZE = 10;
    boolean ascending = true;
    /**
     * Removes the arrow from the first header that has one and turns it gray again, then marks
     * textView. Stripping first matters: when the clicked header already has an arrow, it is
     * stripped before it is read, so "Price↓" becomes "Price↑" and not "Price↓↑". Passing the
     * first column's header only clears the arrow.
     */
    final void setHeaderText(TextView textView)
    {
        for (int i = 0; i < headTexts.length; i++)
        {
            TextView tv = headerViews.get(i);
            String name = tv.getText().toString();
            if (name.endsWith("↓") || name.endsWith("↑"))
            {
                // Drops the one trailing arrow character.
                String orgName = tv.getText().toString().substring(0, tv.getText().length() - 1);
                tv.setText(orgName);
                tv.setTextColor(Color.GRAY);
                break;
            }
        }
        String textTitle = textView.getText().toString();
        if (textTitle.compareToIgnoreCase(headTexts[0].toString()) == 0) return;
        if (ascending)
        {
            // show down arrow
            textView.setText(textView.getText() + "↓");
            textView.setTextColor(Color.YELLOW);
        }
        else
        {
            // show up arrow
            textView.setText(textView.getText() + "↑");
            textView.setTextColor(Color.YELLOW);
        }
    }
    
    /**
     * Needs headerViews to be filled (initHeader) because header 0 is passed to setHeaderText,
     * which here only clears arrows.
     */
    protected void resetSortState()
    {
        // reset sort state(hide sort arrow)
        startIndex = 0;
        pageSize = PAGESIZE;
        sortType = 0;
        ascending = true;
        sortType &= 0x7F;
        setHeaderText(headerViews.get(0));
        selectedColumn = 0;
    }

    public void resetData()
    {
        // The timer is stopped before the lists are cleared, so no scheduled reload runs while
        // they are empty.
        stopRefreshTimer();
        // reset sort state(hide sort arrow)
        resetSortState();
        // listItems is created in bindViews; calling this before bindViews would hit a null list.
        listItems.clear();
        boardList.clear();
        stockDataList.clear();
    }

    public interface OnChengFenTitleChangedListener
    {
    }

    /**
     * Shows the loading footer, reloads the column configuration, clears all data, then restarts
     * the timer with no delay. The header views are not rebuilt here.
     */
    public void sendRequest()
    {
    	Logger.logDebug(TAG, "sendRequest");
        loading = true;
        listAdapter.setFooterVisible(true);
        initConfig();
        resetData();
        startRefreshTimer();
    }

    /**
     * Must run before bindViews, which attaches these listeners to the views.
     */
    private void initListeners()
    {
        titleClickListener = new ChengFenBoardClickListener(this);
        leftClickListener = new ChengFenFirstClickListener(this);
        rightClickListener = new ChengFenSecondClickListener(this);
        itemClickListener = new ChengFenItemClickListener(this);
        scrollListener = new ChengFenScrollListener(this);
    }

    /**
     * Each lookup is guarded by a null check, so repeated calls keep the same adapter and row
     * list. The title layout listener, however, is set again on every call.
     */
    private void bindViews()
    {
        findViewById(R.id.layout_bankuai_title).setOnClickListener(titleClickListener);
        if (btnImage == null)
        {
            btnImage = (ImageButton) findViewById(R.id.btn_image);
            btnImage.setOnClickListener(titleClickListener);
        }
        if (navLeftButton == null)
        {
            navLeftButton = (ImageButton) findViewById(R.id.nav_left);
            navLeftButton.setOnClickListener(leftClickListener);
        }
        if (navRightButton == null)
        {
            navRightButton = (ImageButton) findViewById(R.id.nav_right);
            navRightButton.setOnClickListener(rightClickListener);
        }
        if (nameView == null || codeView == null)
        {
            nameView = (TextView) findViewById(R.id.name);
            codeView = (TextView) findViewById(R.id.code);
        }
        if (zonePriceLayout == null)
        {
            zonePriceLayout = findViewById(R.id.layout_zone_price);
            field1View = (TextView) zonePriceLayout.findViewById(R.id.simple_list_item_field1);
            field2View = (TextView) zonePriceLayout.findViewById(R.id.simple_list_item_field2);
            field3View = (TextView) zonePriceLayout.findViewById(R.id.simple_list_item_field3);
        }
        if (listView == null)
        {
            // Looked up on rootView, which initView has already inflated. The same listItems list
            // given to the adapter is the one loadListData fills and resetData clears.
            listView = (HVListView) rootView.findViewById(R.id.listview);
            listItems = new ArrayList<MyListItemView.ItemData>();
            listAdapter = new FooterListAdapter(app, context, listView, listItems, 1);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnScrollListener(scrollListener);
        }
    }

    public Ctrl_StockSort_BanKuai_ChengFen(Context context, AttributeSet attr)
    {
        super(context, attr);

        app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public Ctrl_StockSort_BanKuai_ChengFen(Context context)
    {
        super(context);

        app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    
    protected View rootView;
    int selectedItemIndex = 0;
    boolean loading;
    /**
     * The order matters: initConfig sets headTexts before initHeader uses them, initListeners runs
     * before bindViews attaches the listeners, and bindViews creates listAdapter and listItems
     * before they are used below.
     */
    private void initView()
    {
        Logger.logInfoTag(TAG, "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // inflate root view
        if (rootView == null)
        {
            // Inflated with no parent, so the layout params are read only after addView has given
            // the view default ones.
            rootView = LayoutInflater.from(context).inflate(R.layout.stocksort_bankuai_chengfen, null);
            addView(rootView);
            // set layout params
            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
            rootParams.width = LayoutParams.MATCH_PARENT;
            rootParams.height = LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(rootParams);
        }
        initConfig();
        initListeners();
        bindViews();
        initHeader();
        loading = true;
        listAdapter.setFooterVisible(true);
        resetData();
    }

    public void setHandler(BaseMessageHandler handler)
    {
        this.handler = handler;
    }

    public void setOnChengFenTitleChangedListener(OnChengFenTitleChangedListener l)
    {
        this.titleChangedListener = l;
    }

    public void setViewType(int type)
    {
        viewType = type;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
		Logger.logDebug(TAG, "onWindowVisibilityChanged--->visibility = "+visibility);
        // Reacts only when a board is already shown and viewType is 1. When the view becomes
        // visible it reloads the configuration and reruns updateView, which sends a request and
        // restarts the timer. When it is GONE the timer stops. INVISIBLE changes nothing.
        if (currentBoard != null && viewType == 1)
        {
            if (visibility == View.VISIBLE)
            {
        		initConfig();
                updateView(currentBoard, boardList);
            }
            else if (visibility == View.GONE)
            {
                stopRefreshTimer();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private void loadListData()
    {
    	totalNum = app.queryTotalNum;
        // A shallow clone, so later changes to the app's list do not change the size of this one.
        stockDataList = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
        Logger.logDebug(TAG, "loadListData--->mTotalNum = " + totalNum + ", mStockDataList.size() = " + stockDataList.size());
        QuoteRecord data;
        MyListItemView.ItemData listItemData;
        for (int i = 0; i < stockDataList.size(); i++)
        {
            data = stockDataList.get(i);
            listItemData = new MyListItemView.ItemData();
            // One cell per configured column, each 80 wide, using that field's text and color.
            for (int j = 0; j < columnIds.length; j++)
            {
                QuoteRecord.DisplayField df = data.getDisplayField(columnIds[j]);
                listItemData.addCell(df.text, 80, df.color);
            }
            listItemData.trend = data.totalBid;
            listItemData.radarVisible = data.direction > 0;
            // Rows existing at startIndex+i are replaced, and new rows are appended. For example,
            // with 20 rows, startIndex 0 and 10 records, rows 0-9 are replaced and rows 10-19 stay
            // as they were.
            if (startIndex + i < listItems.size())
                listItems.set(startIndex + i, listItemData);
            else
                listItems.add(listItemData);
        }
        listAdapter.notifyDataSetChanged();
    }

    RepeatTimer refreshTimer = new RepeatTimer();
    /**
     * Reload period in milliseconds.
     */
    private long refreshInterval = 5000;

    final void startRefreshTimer()
    {
        // A new callback is set on each start, and the first run comes at once (delay 0), then
        // every refreshInterval.
        refreshTimer.setCallback(new ChengFenReloadRunnable(this));
        refreshTimer.schedule(0, refreshInterval);
    }
    
    final void stopRefreshTimer()
    {
        refreshTimer.cancel();
    }
    
    final void nextBoard()
    {
        // Wraps past the end back to 0; for example, with 3 boards index 2 becomes 0. With an
        // empty list the index becomes 0 and the size check skips the request.
        boardIndex++;
        if (boardIndex > boardList.size() - 1)
        {
            boardIndex = 0;
        }
        if (boardList.size() > 0)
        {
            QuoteRecord board = boardList.get(boardIndex);
            requestBoardStocks(board.stockName);
            // stockName must parse as an integer, or Integer.valueOf throws NumberFormatException.
            boardId = Integer.valueOf(board.stockName);
            updateView(board, boardList);
        }
    }

    final void previousBoard()
    {
        // Going back from 0 wraps to the last board. With an empty list the index becomes -1 and
        // nothing is requested.
        boardIndex--;
        if (boardIndex < 0)
        {
            boardIndex = boardList.size() - 1;
        }
        if (boardList.size() > 0)
        {
            QuoteRecord board = boardList.get(boardIndex);
            requestBoardStocks(board.stockName);
            boardId = Integer.valueOf(board.stockName);
            updateView(board, boardList);
        }
    }

    private void findCurrentBoardIndex()
    {
        // Matches by stockName and needs currentBoard to be non-null. If there is no match,
        // boardIndex keeps its old value.
        for (int i = 0; i < boardList.size(); i++)
        {
            QuoteRecord data = boardList.get(i);
            if (currentBoard.stockName.equals(data.stockName))
            {
                boardIndex = i;
                break;
            }
        }
    }

    // create list header
    protected void initHeader()
    {
    	Logger.logDebug(TAG, "initHeader");
      // Builds the header from hq_list_item: the fixed part item1 holds the first title and the
      // scrolling part holds the rest, each header getting a click listener for sorting. The
      // scrolling width is 120 dp for column 1 plus 80 dp for each later column; for 5 titles that
      // is 120 + 3 × 80 = 360 dp.
      if (headerClickListener == null)
          headerClickListener = new ChengFenHeaderClickListener(this);
      LinearLayout head_slide = (LinearLayout) rootView.findViewById(R.id.listheader);
      head_slide.removeAllViews();
      headerViews.clear();
      LinearLayout headerLayout = null;
      LayoutInflater inflater = LayoutInflater.from(context);
      headerLayout = (LinearLayout) inflater.inflate(R.layout.hq_list_item, null);
      LinearLayout head_fix = (LinearLayout) headerLayout.findViewById(R.id.item1);
      LinearLayout head_slid = (LinearLayout) headerLayout.findViewById(R.id.head);
      headerLayout.setVerticalGravity(Gravity.CENTER);
      head_fix.setVerticalGravity(Gravity.CENTER);
      head_slid.setVerticalGravity(Gravity.CENTER);
      ViewGroup.LayoutParams params = head_fix.getLayoutParams();
      params.width = DensityUtil.dpToPx(context, 100);
      head_fix.removeAllViews();
      head_fix.setLayoutParams(params);
      head_fix.setPadding(0, 0, 0, 0);
      // set width
      params = head_slid.getLayoutParams();
      params.width = DensityUtil.dpToPx(context, 120 + (headTexts.length - 2) * 80);
      head_slid.setLayoutParams(params);
      if (headTexts != null)
      {
        TextView headText;
        LinearLayout.LayoutParams cellparams;
        // fixed first column header
        headText = new TextView(context);
        cellparams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 120), LayoutParams.WRAP_CONTENT, 17);
        headText.setGravity(Gravity.CENTER);
        headText.setTextSize(16);
        headText.setText(headTexts[0]);
        headText.setTextColor(Color.GRAY);
        headText.setOnClickListener(headerClickListener);
        head_fix.addView(headText, cellparams);
        headerViews.add(headText);
        // scrollable column headers
        for (int i = 1; i < headTexts.length; i++)
        {
          headText = new TextView(context);
          cellparams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, i == 1 ? 120 : 80), LayoutParams.WRAP_CONTENT, 17);
          headText.setGravity(Gravity.CENTER);
          headText.setTextSize(16);
          headText.setText(headTexts[i]);
          headText.setTextColor(Color.GRAY);
          headText.setOnClickListener(headerClickListener);
          head_slid.addView(headText, cellparams);
          headerViews.add(headText);
        }
      }
      else
        Logger.logError(TAG, "heads==null!");
      
      head_slide.addView(headerLayout);
      // Gives HVListView the scrolling header and the same width, so the header scrolls sideways
      // with the rows.
      listView.mListHead = head_slid;
      listView.setWidth(params.width);
      Logger.logDebug(TAG, "mListView.mListHead = "+listView.mListHead);
    }

    public void initConfig()
    {
    	Logger.logInfoTag(TAG, "initConfig");
      // Loads the configuration for requestCode first, then reads the titles, sort keys and field
      // ids it filled in.
      app.initHqConfig(requestCode);
      headTexts = app.hqChoiceNames;
      headSortKeys = app.hqDetailNames;
      columnIds = app.hqFieldIds;
    }

    int totalNum;
    // only messages 100 and 101 carry a response id in arg1
    public void handleMessage(Message msg)
    {
      // For any other what value statusCode stays 0 and the message falls through to the default
      // branch.
      int statusCode = 0;
      switch (msg.what)
      {
        case 100:
        case 101:
          statusCode = msg.arg1;
          break;
          
        default:
          break;
      }
      switch (statusCode)
      {
        // The board reply is followed by a sorted page request using the current sort type and
        // window; currentBoard must already be set.
        case 10:
          // request stocks of current board
          requestSortedStocks(currentBoard.stockName, sortType, startIndex, pageSize);
          break;
        case 24:
            // The footer is hidden only on the first reply after loading is set; later refreshes
            // just reload the rows.
            if (loading)
            {
                loading = false;
                listAdapter.setFooterVisible(false);
            }
            
            loadListData();
            break;
        default:
          break;
      }
    }

    private void requestBoardStocks(String string)
    {
        // The handler is registered with the app before sending, so the reply is delivered to it.
        app.setHqHandler(handler);
        RequestSender.sendRequest10(app.hqNet, 9, string);
    }
    
    final void requestSortedStocks(String boardID, int sorttype, int index, int num)
    {
        Logger.logDebug(TAG, "Request24--->boardID = "+boardID+", sorttype = "+sorttype+", start = "+index+", num = "+num);
        app.setHqHandler(handler);
        // Sends the board id, sort type, start index and row count taken from the current sort and
        // page state.
        RequestSender.sendRequest19(app.hqNet, boardID, sorttype, 0, index, num, "");
    }
	
    public void updateView(QuoteRecord board, ArrayList<QuoteRecord> bankuaiList)
    {
        Logger.logDebug(TAG, "------updateView------");
        // A null board is logged and ignored, leaving the previous board and timer as they were.
        if (board == null)
        {
            Logger.logError(TAG, "updateView--->data==null");
            return;
        }
        currentBoard = board;
        // Keeps a reference to the caller's board list, which nextBoard and previousBoard then
        // step through.
        boardList = bankuaiList;
        findCurrentBoardIndex();
        updateBoardLayout(currentBoard);
        requestBoardStocks(currentBoard.stockName);
        boardId = Integer.valueOf(currentBoard.stockName);
        // Restarting the timer replaces its callback and reloads at once for the new board.
        startRefreshTimer();
    }

    public void updateBoardLayout(QuoteRecord board)
    {
        Logger.logDebug(TAG, "------updateBoardLayout------");
        if (board == null)
        {
            Logger.logError(TAG, "updateBoardLayout--->data==null");
            return;
        }
        // The name view shows stockCode and the code view shows stockName; fields 5, 17 and 23
        // fill the three value cells in white.
        nameView.setText(board.stockCode);
        codeView.setText(board.stockName);
        field1View.setText(board.getDisplayField(5).text);
        field1View.setTextColor(Color.WHITE);
        field2View.setText(board.getDisplayField(17).text);
        field2View.setTextColor(Color.WHITE);
        field3View.setText(board.getDisplayField(23).text);
        field3View.setTextColor(Color.WHITE);
        if (zonePriceLayout != null)
        {
            // The background follows the sign of totalBid: red when positive, green when negative,
            // gray when zero.
            if (board.totalBid > 0)
                zonePriceLayout.setBackgroundResource(R.drawable.bg_red_up);
            else if (board.totalBid < 0)
                zonePriceLayout.setBackgroundResource(R.drawable.bg_green_down);
            else
                zonePriceLayout.setBackgroundResource(R.drawable.bg_gray);
        }
    }
}
