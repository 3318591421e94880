/*
 * Shows a sorted, paged list of quotes for two markets, picked from a tab bar, as a LinearLayout
 * that inflates its own layout. The constructors run initView, which builds the tabs, loads the
 * column config for marketCode from the app, and creates the list, its adapter, the header row,
 * the listeners and the default sort. A tab change goes through onChangeMarket, which resets
 * config, header and rows and then sends a request built from the market and stockType that
 * setMarketParams picks. onResult then turns the app's shared quote records and page info into
 * rows. initConfig must run before initHeader or loadListData, because both read the arrays it
 * copies from the app.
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

public class Ctrl_StockSort_QuanQiu extends LinearLayout {
    public final static String TAG = Ctrl_StockSort_QuanQiu.class
            .getSimpleName();
    /**
     * marketNames and subTitleIds run in parallel: tab id subTitleIds[i] is labelled
     * marketNames[i], and 41 and 42 are the ids that onChangeMarket and setMarketParams switch on.
     */
    private static final String[] marketNames = {"全球指数", "国际外汇"};
    private static final int[] subTitleIds = {41, 42};
    /**
     * Column titles from app.hqChoiceNames. Index 0 goes into the fixed left header and the rest
     * into the right header.
     */
    CharSequence[] headerNames;
    private CharSequence[] headerTips;
    /**
     * Field ids from app.hqFieldIds. loadListData asks each record for one display field per id,
     * so this length sets the cell count of every row.
     */
    private int[] columnIds;
    protected View rootView; // layout file
    HVListView listView;
    /**
     * Rows shown by the adapter. The list is created once in initListView and handed to every
     * adapter built later, so it is always cleared in place and never replaced.
     */
    private ArrayList<MyListItemView.ItemData> items;
    private ArrayList<QuoteRecord> stocks = new ArrayList<QuoteRecord>();
    FooterListAdapter adapter;
    /**
     * True from the moment a request is sent until the first result, so onResult hides the loading
     * footer only once per request.
     */
    boolean loading;

    /**
     * Added to subTitleIds[0] to choose the default tab, and used to index marketNames for the
     * title callback.
     */
    int marketIndex = 0;
    int totalCount;
    int visibleCount = 0;
    int firstVisible = 0;
    int itemCount = 0;
    /**
     * resetPaging puts this back to 10 and startPos back to 0. loadListData then overwrites
     * startPos from the app's page info.
     */
    int pageSize = 10; // 请求记录个数
    int startPos = 0;
    int lastSortType = 0;
    int sortType = 0;
    int market = 0;
    int stockType = 0;
    /**
     * Chooses whether setHeaderText appends a down arrow or an up arrow to the sorted column.
     */
    boolean descending = true; // 是否逆序
    /**
     * Selects the column config that initConfig loads. onChangeMarket keeps the previous code in
     * lastMarketCode so that it rebuilds the adapter only when the code changes.
     */
    public int marketCode = 1009;
    public int lastMarketCode = marketCode;

    /**
     * Header TextViews in the same order as headerNames, so index i of both lists refers to the
     * same column.
     */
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

    public Ctrl_StockSort_QuanQiu(Context context) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public Ctrl_StockSort_QuanQiu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    /**
     * Removes the arrow from the first header that ends in one, stopping there, and turns it grey.
     * It then adds an arrow in yellow to the given header unless that header's text equals
     * headerNames[0], ignoring case, so the name column is never marked. For example, with
     * descending true, a header reading X becomes X↓. The loop reads headerViews up to
     * headerNames.length, which initHeader keeps equal in size.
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

    private void resetPaging() {
        this.startPos = 0;
        this.pageSize = 10;
    }

    /**
     * Builds a new adapter over the same items list and attaches it, passing 11 as the last
     * argument where initListView passes 12. It does nothing before the first adapter exists, so
     * it never creates that first adapter.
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

    /**
     * Each listener is given this view so that it can call back into the list's state.
     */
    private void bindListeners() {
        itemClickListener = new ItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        scrollListener = new ScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Builds the list and adapter only on the first call; later calls keep the existing ones.
     */
    private void initListView() {
        if (listView == null) {

            listView = (HVListView) rootView.findViewById(R.id.listview);
            items = new ArrayList<MyListItemView.ItemData>();
            adapter = new FooterListAdapter(app, context,
                    listView, items, 12);
            listView.setAdapter(adapter);

        }
    }

    /**
     * The order matters. initConfig fills headerNames before initHeader uses them, initListView
     * creates listView before initHeader sets mListHead, and initHeader fills headerViews before
     * initDefaultSort reads index 0.
     */
    private void initView() {
        Logger.logInfoTag(TAG, "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        if (rootView == null) {
            // The layout is inflated without a parent, so addView gives it default layout params.
            // Only then does getLayoutParams return an object that can be resized.
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.stocksort_quanqiu, null);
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
        // Shows the loading footer until the first result arrives.
        this.loading = true;
        adapter.setFooterVisible(true);
        initDefaultSort();
        clearData();
    }

    /**
     * Converts each cloned record into a row and writes it at startPos + index, appending once
     * that position passes the end. For example, with startPos 10, ten rows present and ten
     * records, every position from 10 on is past the end, so the records are appended. With
     * startPos 0 they replace rows 0 to 9 instead.
     */
    private void loadListData() {
        Logger.logDebug(TAG, "loadListData");
        PageInfo pageinfo = app.pageInfo;
        totalCount = pageinfo.totalCount;
        startPos = pageinfo.startPos;
        // A shallow copy of the list, so a later clearData on the app's list does not empty
        // stocks, while the records themselves stay shared.
        stocks = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();
        for (int index = 0; index < stocks.size(); ++index) {
            QuoteRecord stock = stocks.get(index);
            MyListItemView.ItemData item = new MyListItemView.ItemData();
            for (int i = 0; i < columnIds.length; ++i) {
                QuoteRecord.DisplayField data = stock.getDisplayField(columnIds[i]);
                item.addCell(data.text, 80, data.color);
            }
            // trend takes the record's totalBid, and the radar icon shows only when direction is
            // positive.
            item.trend = stock.totalBid;
            item.radarVisible = (stock.direction > 0);
            if (startPos + index < items.size())
                items.set(startPos + index, item);
            else
                items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one SubTitleItem per market, finds the Ctrl_SubTitle in the layout and sizes it to
     * the screen width. The selected id is subTitleIds[0] + marketIndex, which is 41 when
     * marketIndex is 0. Tab presses go to QuanQiuSubTitleListener.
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
        subTitle.updateView(1, maxWidth, subTitleHeight, subTitleIds[0]
                + marketIndex, "全球市场", subTitleItems);
        subTitle.setOnButtonChangedListener(new QuanQiuSubTitleListener(this));
    }

    /**
     * Sets the market for the default tab (41 gives market 10 and stockType 1) and resets to sort
     * 0 in descending order. The mask keeps the low 7 bits, which leaves 0 unchanged. Calling
     * setHeaderText on header 0 only strips any arrow, because that header is never marked.
     */
    protected void initDefaultSort() {
        this.setMarketParams(subTitleIds[0] + marketIndex);
        sortType = 0;
        descending = true;
        sortType &= 0x7F;

        setHeaderText(headerViews.get(0));
        headerIndex = 0;
    }

    /**
     * Clears the app's shared quote list as well as the rows and the local copy, so that no stale
     * records reach loadListData.
     */
    public void clearData() {
        resetPaging();
        items.clear();
        app.getQuoteRecords().clear();
        stocks.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads config and calls clearData before sending, so each call asks for the first page:
     * start 0, size 10.
     */
    public void sendRequest() {
        Logger.logDebug(TAG, "sendRequest");
        if (titleListener != null)
            titleListener.onTitleChanged(marketNames[marketIndex]);
        this.loading = true;
        adapter.setFooterVisible(true);
        initConfig();
        clearData();
        requestStockSort(market, stockType, sortType,
                startPos, pageSize);
    }

    /**
     * Rebuilds the header row. The right part is 120 dp for column 1 plus 80 dp for each later
     * column; for example, 6 names give 80 * 4 + 120 = 440 dp. That same width is passed to
     * listView.setWidth so that the rows match the header.
     */
    protected void initHeader() {
        Logger.logDebug(TAG, "initHeader");
        if (headerClickListener == null)
            headerClickListener = new QuanQiuHeaderClickListener(this);

        LinearLayout headLayout = (LinearLayout) rootView
                .findViewById(R.id.listheader);
        // Both are emptied first, because onChangeMarket calls this again and would otherwise
        // stack a second header.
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
        // Hands the right, scrollable part of the header to the list view, alongside the width set
        // on the next line.
        listView.mListHead = rightTitleLayout;
        listView.setWidth(pp.width);
        Logger.logDebug(TAG, "mListView.mListHead = " + listView.mListHead);
    }

    /**
     * Asks the app to load the config for the current marketCode, then copies the three arrays the
     * app exposes. It must run again whenever marketCode changes.
     */
    public void initConfig() {
        Logger.logInfoTag(TAG, "initConfig");
        app.initHqConfig(marketCode);
        this.headerNames = app.hqChoiceNames;
        this.headerTips = app.hqDetailNames;
        this.columnIds = app.hqFieldIds;
    }

    /**
     * Hides the footer on the first result after a request, then merges the records into rows.
     */
    public void onResult(Message msg) {
        if (this.loading) {
            this.loading = false;
            adapter.setFooterVisible(false);
        }
        loadListData();

    }

    /**
     * Tab 41 selects code 1009 and any other id selects 1010. Config and header are rebuilt before
     * the rows are cleared, and the adapter is replaced only if the code changed. The list is
     * scrolled to the top, then the page from 0 is requested. lastMarketCode is updated last, so
     * the comparison above uses the previous code.
     */
    void onChangeMarket(int idOfMarkets) {
        Logger.logDebug(TAG, "OnChangeMarketRequest--->index = "
                + idOfMarkets);
        if (idOfMarkets == 41)
            marketCode = 1009;
        else
            marketCode = 1010;
        listView.resetScroll();
        initConfig();
        initHeader();
        clearData();
        if (lastMarketCode != marketCode) {
            resetListView();
        }
        this.loading = true;
        adapter.setFooterVisible(true);
        if (titleListener != null)
            titleListener.onTitleChanged(marketNames[marketIndex]);
        listView.setSelectionAfterHeaderView();

        setMarketParams(idOfMarkets);
        requestStockSort(market, stockType, sortType, startPos, pageSize);
        lastMarketCode = marketCode;
    }

    /**
     * Installs the handler given through setHandler on the app, then sends the sort request
     * through app.hqNet.
     */
    final void requestStockSort(int market, int stockType, int sort_type,
                                int pos, int num) {
        Logger.logDebug(TAG, "RequestStockSort--->pos: " + pos
                + " num: " + num);
        app.setHqHandler(handler);
        RequestSender.sendRequest17(app.hqNet, market, stockType, sort_type,
                pos, num);
    }

    /**
     * Ids other than 41 and 42 leave market and stockType as they were.
     */
    private void setMarketParams(int idOfMarkets) {
        switch (idOfMarkets) {
            case 41:
                market = 10;
                stockType = 1;
                break;
            case 42:
                market = 5;
                stockType = 90;
                break;
        }
    }
}
