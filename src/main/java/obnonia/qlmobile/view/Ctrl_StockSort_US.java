/*
 * Shows a sorted, paged quote list for four market tabs, built the same way as the global list:
 * initView sets up tabs, column config, list, header, listeners and default sort in that order.
 * sendRequest picks one of two request kinds from the sub-title's clicked button id. Ids 19 and 20
 * go to requestByCode with a fixed code and the column config of market code 1005. Any other id
 * goes to requestStockSort with the market and stockType from setMarketParams. onResult merges the
 * app's quote records into rows at the page info's startPos, and onChangeMarket rebuilds config,
 * header and rows before asking again.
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
import app.model.QuoteRecord;
import app.model.SubTitleItem;

/**
 * Sorted quote list for the four markets in marketNames. Unlike the global list, clearData here
 * leaves the app's stock list untouched, and sendRequest keeps the current startPos.
 */
public class Ctrl_StockSort_US extends LinearLayout {
    public final static String TAG = Ctrl_StockSort_US.class.getSimpleName();
    /**
     * Parallel to subTitleIds: tabs 44 to 47 carry these labels, and setMarketParams switches on
     * the same ids.
     */
    private static final String[] marketNames =
            {"纽交所", "纳斯达克", "美交所", "美股指数"};
    private static final int[] subTitleIds = {44, 45, 46, 47};
    CharSequence[] headerNames;
    private CharSequence[] headerTips;
    private int[] columnIds;
    protected View rootView; // layout file
    HVListView listView;
    /**
     * Rows shown by the adapter. The list is created once and shared by every adapter, so it is
     * cleared in place and never replaced.
     */
    private ArrayList<MyListItemView.ItemData> items;
    private ArrayList<QuoteRecord> stocks = new ArrayList<QuoteRecord>();
    FooterListAdapter adapter;
    /**
     * Set by sendRequest and cleared by the first onResult, so the footer is hidden once per
     * request.
     */
    boolean loading;

    int marketIndex = 0;
    int totalCount;
    int visibleCount = 0;
    int firstVisible = 0;
    int itemCount = 0;
    int pageSize = 10; // 请求记录个数
    int startPos = 0;
    int reservedT = 0;
    int sortType = 0;
    int market = 0;
    int stockType = 0;
    boolean descending = true; // 是否逆序
    /**
     * onChangeMarket sets this to 1006 when the clicked button id is 14 and to 1001 otherwise.
     * requestByCode briefly sets it to 1005.
     */
    public int marketCode = 1001; // 默认：美股市场
    /**
     * Lets onChangeMarket rebuild the adapter only when the market code differs from the one used
     * last time.
     */
    public int lastMarketCode = marketCode;

    private ArrayList<TextView> headerViews = new ArrayList<TextView>();
    int headerIndex = 0;

    private BaseMessageHandler handler;
    private OnTitleChangedListener titleListener = null;

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    public Ctrl_SubTitle subTitle;
    private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();
    protected Context context;
    protected QLMobile app;
    protected View.OnClickListener headerClickListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;

    public Ctrl_StockSort_US(Context context) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public Ctrl_StockSort_US(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    /**
     * Strips the arrow from the first marked header and greys it, then marks the given header in
     * yellow with ↓ or ↑ according to descending, unless its text equals headerNames[0]. Because
     * of that check, the name column is never marked. headerViews must hold at least
     * headerNames.length views, and initHeader guarantees this.
     */
    final void setHeaderText(TextView table) {
        for (int i = 0; i < headerNames.length; ++i) {
            TextView TextViewTemp = headerViews.get(i);
            if (TextViewTemp.getText().toString().endsWith("↓")
                    || TextViewTemp.getText().toString().endsWith("↑")) {
                TextViewTemp.setText(TextViewTemp.getText().toString()
                        .substring(0, TextViewTemp.getText().length() - 1));
                TextViewTemp.setTextColor(Color.GRAY);
                break;
            }
        }

        if (table.getText().toString()
                .compareToIgnoreCase(headerNames[0].toString()) == 0)
            return;
        else {
            if (descending) {
                table.setText(table.getText() + "↓");
                table.setTextColor(Color.YELLOW);
            } else {
                table.setText(table.getText() + "↑");
                table.setTextColor(Color.YELLOW);
            }
        }
    }

    public void setHandler(BaseMessageHandler handler) {
        this.handler = handler;
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        this.titleListener = listener;
    }

    /**
     * Replaces the adapter with a new one over the same items, passing 11 as the last argument. It
     * runs only after the first adapter exists.
     */
    private void resetListView() {
        if (listView == null)
            return;
        Logger.logInfoTag(TAG, "resetListView");
        if (items != null && items.size() > 0)
            clearData();
        if (adapter != null) {
            adapter = null;
            adapter = new FooterListAdapter(app, context,
                    listView, items, 11);
            listView.setAdapter(adapter);
        }
    }

    private void bindListeners() {
        itemClickListener = new StockSortUsItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        scrollListener = new StockSortUsScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Runs its body once. The first adapter is given 10 as its last argument.
     */
    private void initListView() {
        if (listView == null) {

            listView = (HVListView) rootView.findViewById(R.id.listview);
            items = new ArrayList<MyListItemView.ItemData>();
            adapter = new FooterListAdapter(app, context,
                    listView, items, 10);
            listView.setAdapter(adapter);

        }
    }

    /**
     * initListView must come before initHeader, which sets listView.mListHead, and initHeader
     * before initDefaultSort, which reads headerViews.get(0). The adapter must exist before the
     * footer is shown.
     */
    private void initView() {
        Logger.logInfoTag(TAG, "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        if (rootView == null) {
            // The layout is inflated without a parent. addView then gives it default params that
            // can be resized.
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.stocksort_us, null);
            addView(rootView);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            this.rootView.setLayoutParams(params);
        }
        initSubTitle();
        initConfig();
        initListView();
        initHeader();
        bindListeners();
        this.loading = true;
        adapter.setFooterVisible(true);
        initDefaultSort();
        clearData();
    }

    /**
     * Writes row startPos + index, or appends once that position is past the end. For example,
     * with startPos 20, twenty rows present and ten records, all ten are appended as rows 20 to
     * 29.
     */
    private void loadListData() {
        Logger.logDebug(TAG, "loadListData");
        PageInfo pageinfo = app.pageInfo;
        totalCount = pageinfo.totalCount;
        startPos = pageinfo.startPos;
        // A shallow copy. Because this class's clearData leaves the app's list alone, the same
        // records can be read again here.
        stocks = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
        for (int index = 0; index < stocks.size(); ++index) {
            QuoteRecord stock = stocks.get(index);
            MyListItemView.ItemData item = new MyListItemView.ItemData();
            for (int i = 0; i < columnIds.length; ++i) {
                QuoteRecord.DisplayField data = stock.getDisplayField(columnIds[i]);
                item.addCell(data.text, 80, data.color);
            }
            item.trend = stock.totalBid;
            item.radarVisible = (stock.direction > 0);
            if (startPos + index < items.size())
                items.set(startPos + index, item);
            else
                items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void resetPaging() {
        startPos = 0;
        pageSize = 10;
    }

    /**
     * Builds four tab items and sizes the sub-title to the screen width. Unlike the global list,
     * the selected id is always subTitleIds[0] (44), whatever marketIndex holds. Tab presses go to
     * SortTabListener.
     */
    protected void initSubTitle() {
        Logger.logError(TAG, "initSubTitle");

        for (int i = 0; i < marketNames.length; i++) {
            SubTitleItem subTitleItem = new SubTitleItem(subTitleIds[i],
                    marketNames[i]);
            subTitleItems.add(subTitleItem);
        }
        if (subTitle == null)
            subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);

        int subTitleHeight = (int) getResources().getDimension(
                R.dimen.sub_title_height);

        int maxWidth = app.displayMetrics.widthPixels;
        subTitle.updateView(1, maxWidth, subTitleHeight, subTitleIds[0], "美股",
                subTitleItems);
        subTitle.setOnButtonChangedListener(new SortTabListener(this));
    }

    /**
     * With marketIndex 0 this selects id 44, which gives market 16 and stockType 100. Sort 0 and
     * descending are then the default, and header 0 is only stripped of any arrow.
     */
    protected void initDefaultSort() {
        Logger.logDebug("TAG", " ---- marketIndex = " + marketIndex + "   sub_title_id[0] = " + subTitleIds[0]);
        this.setMarketParams(subTitleIds[0] + marketIndex);
        sortType = 0;
        descending = true;
        sortType &= 0x7F;

        setHeaderText(headerViews.get(0));
        headerIndex = 0;
    }

    /**
     * Resets paging, empties the rows and notifies the adapter so the list matches the empty rows.
     */
    public void clearData() {
        resetPaging();
        items.clear();
        adapter.notifyDataSetChanged();

        // stocks is read only by loadListData, which assigns it afresh, so clearing it after the
        // notify does not change what the list shows.
        stocks.clear();

    }

    /**
     * Neither config nor rows are reset here. For example, after a result whose page info gives
     * startPos 10, the next call asks for 10 records starting at 10.
     */
    public void sendRequest() {
        Logger.logDebug(TAG, "sendRequest");
        this.loading = true;
        adapter.setFooterVisible(true);
        if (subTitle.getClickedButtonID() == 19 || subTitle.getClickedButtonID() == 20)
            requestByCode(getCodeForButton(subTitle.getClickedButtonID()), sortType, startPos, pageSize);
        else
            requestStockSort(market, stockType, sortType, startPos, pageSize);
    }

    /**
     * Rebuilds the header from headerNames. The right part is 120 dp for column 1 plus 80 dp for
     * each later column; for example, 8 names give 80 * 6 + 120 = 600 dp, and the list is given
     * the same width.
     */
    protected void initHeader() {
        Logger.logDebug(TAG, "initHeader");
        if (headerClickListener == null)
            headerClickListener = new UsHeaderClickListener(this);

        LinearLayout headLayout = (LinearLayout) rootView
                .findViewById(R.id.listheader);
        // Both are emptied so that repeated calls from onChangeMarket do not add a second header.
        headLayout.removeAllViews();
        headerViews.clear();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout headView = (LinearLayout) layoutInflater.inflate(
                R.layout.hq_list_item, null);
        LinearLayout leftTitleLayout = (LinearLayout) headView
                .findViewById(R.id.item1);
        LinearLayout rightTitleLayout = (LinearLayout) headView
                .findViewById(R.id.head);
        headView.setVerticalGravity(Gravity.CENTER);
        leftTitleLayout.setVerticalGravity(Gravity.CENTER);
        rightTitleLayout.setVerticalGravity(Gravity.CENTER);

        ViewGroup.LayoutParams headLayoutParams = leftTitleLayout.getLayoutParams();
        headLayoutParams.width = DensityUtil.dpToPx(context, 100.0F);
        leftTitleLayout.removeAllViews();
        leftTitleLayout.setLayoutParams(headLayoutParams);
        leftTitleLayout.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams pp = rightTitleLayout.getLayoutParams();
        pp.width = DensityUtil.dpToPx(context, (80 * (headerNames.length - 2) + 120));
        rightTitleLayout.setLayoutParams(pp);

        if (headerNames != null) {
            TextView head0 = new TextView(context);
            LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 120.0F), LayoutParams.WRAP_CONTENT, 17.0F);
            head0.setGravity(Gravity.CENTER);
            head0.setTextSize(16);
            head0.setText(headerNames[0]);
            head0.setTextColor(Color.GRAY);
            head0.setOnClickListener(headerClickListener);
            leftTitleLayout.addView(head0, hp);
            headerViews.add(head0);

            for (int i = 1; i < headerNames.length; i++) {
                TextView head = new TextView(context);
                LinearLayout.LayoutParams hhp = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(context, i == 1 ? 120 : 80), LayoutParams.WRAP_CONTENT, 17.0F);
                head.setGravity(Gravity.CENTER);
                head.setTextSize(16);
                head.setText(headerNames[i]);
                head.setTextColor(Color.GRAY);
                head.setOnClickListener(headerClickListener);
                rightTitleLayout.addView(head, hhp);
                headerViews.add(head);
            }
        } else {
            Logger.logError(TAG, "heads==null!");
        }

        headLayout.addView(headView);
        listView.mListHead = rightTitleLayout;
        listView.setWidth(pp.width);
        Logger.logDebug(TAG, "mListView.mListHead = " + listView.mListHead);
    }

    /**
     * Loads the config for marketCode in the app and copies its header names, detail names and
     * field ids. Rows and headers built afterwards follow these arrays.
     */
    public void initConfig() {
        Logger.logInfoTag(TAG, "initConfig");
        app.initHqConfig(marketCode);
        this.headerNames = app.hqChoiceNames;
        this.headerTips = app.hqDetailNames;
        this.columnIds = app.hqFieldIds;
    }

    /**
     * Hides the footer on the first result after a request, then merges the rows.
     */
    public void onResult(Message msg) {
        if (this.loading) {
            this.loading = false;
            adapter.setFooterVisible(false);
        }
        loadListData();

    }

    /**
     * The market code comes from the sub-title's clicked button, not from idOfMarkets, while
     * market and stockType come from idOfMarkets through setMarketParams. clearData runs before
     * sendRequest, so the request starts at position 0 with page size 10. sendRequest also sets
     * loading and shows the footer.
     */
    void onChangeMarket(int idOfMarkets) {
        Logger.logDebug(TAG, "OnChangeMarketRequest--->index = "
                + idOfMarkets);
        if (subTitle.getClickedButtonID() == 14)
            marketCode = 1006;
        else
            marketCode = 1001;
        listView.resetScroll();
        initConfig();
        initHeader();
        clearData();
        if (lastMarketCode != marketCode) {
            resetListView();
        }
        if (titleListener != null)
            titleListener.onTitleChanged(marketNames[marketIndex]);
        listView.setSelectionAfterHeaderView();

        setMarketParams(idOfMarkets);
        sendRequest();
        lastMarketCode = marketCode;
    }

    /**
     * Installs the handler given through setHandler on the app, then sends the sort request with
     * the current market, stockType and page.
     */
    final void requestStockSort(int market, int stockType, int sort_type,
                                int pos, int num) {
        Logger.logDebug(TAG, "RequestStockSort--->market: " + market + ", stocktype: " + stockType + ", sorttype: " + sort_type + ", pos: " + pos + ", num: " + num);
        app.setHqHandler(handler);
        RequestSender.sendRequest17(app.hqNet, market, stockType, sort_type,
                pos, num);
    }

    /**
     * Once this runs, headerNames and columnIds hold the arrays loaded for 1005. They stay so
     * until initConfig runs again, so loadListData builds cells from those fields while the header
     * views keep what initHeader last built. The request sends the code with fixed values 1 and an
     * empty string.
     */
    final void requestByCode(String code, int sortType, int startPos, int pageSize) {
        Logger.logDebug(TAG, "Request24--->pos: " + startPos + " num: " + pageSize);
        // load the column config of market 1005, then restore the default market code
        marketCode = 1005;
        initConfig();
        marketCode = 1001;

        app.setHqHandler(handler);
        RequestSender.sendRequest19(app.hqNet, code, sortType, 1,
                startPos, pageSize, "");
    }

    /**
     * Returns an empty string for any id other than 19 or 20. sendRequest calls this only for
     * those two ids.
     */
    final String getCodeForButton(int clickedButtonID) {
        String code = new String();
        switch (clickedButtonID) {
            case 19:
                code = "505001";
                break;
            case 20:
                code = "505003";
                break;
        }
        return code;
    }

    /**
     * Ids 44, 45 and 46 share market 16 and differ only in stockType (100, 101, 102). Id 47 uses
     * market 10 and stockType 1. Any other id leaves both values unchanged.
     */
    private void setMarketParams(int idOfMarkets) {
        Logger.logDebug("TAG", " ----- id = " + idOfMarkets);
        switch (idOfMarkets) {
            case 44:
                market = 16;
                stockType = 100;
                break;
            case 45:
                market = 16;
                stockType = 101;
                break;
            case 46:
                market = 16;
                stockType = 102;
                break;
            case 47:
                market = 10;
                stockType = 1;
                break;
        }
    }
}
