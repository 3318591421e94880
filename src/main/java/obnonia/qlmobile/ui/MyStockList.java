/*
 * Watchlist screen showing the user's stocks in a sortable quote list, with tabs and a radar view.
 * onCreate runs setup in a set order: initConfig loads the column titles and field ids, initViews
 * creates the list and its adapter, and only then can initListHeader build the header from those
 * titles. Rows are first filled from the stored watchlist with placeholder cells, then reloadData
 * sends a sort request with this screen's handler registered on the app. updateStockList and
 * loadListData then write the app's quote records into rows starting at the page start from
 * app.pageInfo. listItems is shared by reference with the FooterListAdapter, so changes show once
 * the adapter is notified.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.StockItem;
import app.model.SubTitleItem;
import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.MyListItemView.ItemData;
import obnonia.qlmobile.view.Ctrl_MyStock_Radar;
import obnonia.qlmobile.view.Ctrl_SubTitle;

public class MyStockList extends BaseActivity {
    static final String LOG_TAG = "MyStockList";
    // the third slot is filled in onCreate for some products; empty titles are skipped
    private static String[] tabTitles = new String[]{"行情", "主力", ""};
    /**
     * Tab type per title, same index as tabTitles; both arrays are static, so the change made in
     * onCreate also holds for later instances.
     */
    private static int[] tabTypes = new int[]{0, 1, 2};
    LinearLayout stockListLayout;
    Ctrl_MyStock_Radar radarView;
    Button switchButton;
    Ctrl_SubTitle subTitle;
    //List View
    HVListView listView;
    //Adapter
    ArrayList<ItemData> listItems;
    FooterListAdapter adapter;
    // true while waiting for the requested sort data
    boolean needsReload;
    //page
    int visibleCount = 0;
    /**
     * Paging state: startPos is the row index where the current page of records is written, and
     * pageSize records (25) are asked for per request.
     */
    int firstVisiblePos = 0;
    int loadedCount = 0;
    int totalCount = 0;
    int pageSize = 25;
    int startPos = 0;
    //reqest information
    int sortType = 0;
    /**
     * market and stockType are passed unchanged into every sort request.
     */
    int market = 101;
    int stockType = 1;
    boolean ascending = true;
    //header
    CharSequence[] headerTitles;
    private CharSequence[] altHeaders;
    ArrayList<TextView> headerViews = new ArrayList<TextView>();
    /**
     * Index of the sorted header column; reset to 0 whenever the header is rebuilt or the sort
     * state is reset.
     */
    int selectedColumn = 0;
    RefreshThread refreshThread;
    /**
     * switchToZhuli acts only when this is 2, setting it back to 1.
     */
    int tabIndex = 1;
    protected android.view.View.OnClickListener headerClickListener;
    protected android.widget.AdapterView.OnItemClickListener itemClickListener;
    protected android.widget.AbsListView.OnScrollListener scrollListener;
    /**
     * Passed to app.initHqConfig to choose the column set; switchToZhuli resets it to 1001.
     */
    public int sortFieldId = 1001;
    /**
     * Field id per row cell, so its length is the number of cells each row gets.
     */
    private int[] columnTypes;
    private ArrayList<SubTitleItem> tabList = new ArrayList<SubTitleItem>();
    private Intent pendingIntent = null;
    int count = 0;
    /**
     * Compared with app.userId in onResume to detect a change of account.
     */
    private String lastUserId = new String();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystock);
        TextView TextTitle = (TextView) findViewById(R.id.title);
        TextTitle.setText("自选股");
        app = (QLMobile) getApplication();
        context = this;
        app.myStockList = this;
        lastUserId = app.userId;
        // For this product on the SH market the second tab becomes 资讯 with type 2 and the third is
        // blanked, which initTabs skips; this must happen before initTabs runs.
        if (app.productType == 256 &&
                QLMobile.isShMarket) {
            MyStockList.tabTitles[0] = "行情";
            MyStockList.tabTitles[1] = "资讯";
            MyStockList.tabTitles[2] = "";
            MyStockList.tabTypes[0] = 0;
            MyStockList.tabTypes[1] = 2;
            MyStockList.tabTypes[2] = 0;
        }
        // The order matters: initListHeader reads headerTitles from initConfig and the listView
        // created in initViews.
        initHandler();
        initTabs();
        initConfig();
        initViews();
        initListHeader();
        initListeners();
        resetSortState();
        initPushListener();
    }

    protected void onPause() {
        super.onPause();
        // Stats tracking is reported only for a logged-in user.
        if (((QLMobile) getApplication()).loggedIn) {
            ActivityTracker.onPause(this);
        }
        QLMobile mMyApp = app;
        // Removes this screen's handler from the app; requestStockSort registers it again before
        // each request.
        mMyApp.setHqHandler(null);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        if (((QLMobile) getApplication()).loggedIn) {
            ActivityTracker.onResume(this);
        }
        Logger.logInfoTag(LOG_TAG, "onResume");

        //未登录，则跳到行情
        {
            if (!app.loggedIn && subTitle.getSelectedButtonID() == 1) {
                subTitle.setSelectedButtonById(0);
            }
        }

        //如果用户变了，则重新初始化
        if (!lastUserId.equals(app.userId)) {

            Logger.logError(LOG_TAG, "onResume--->user changed!");
            lastUserId = app.userId;
            initListHeader();
            resetSortState();
            // A new account gets a rebuilt header, default sort and a full reload from the first
            // row.
            refreshCtrls(true);
        } else {
            // Returning from settings or from stock details reloads with a reset only if the
            // watchlist changed. Each flag is cleared so a later resume does not refresh again,
            // and a resume with neither flag set reloads nothing.
            if (app.isBackFromStockSetting) {
                Logger.logInfoTag(LOG_TAG, "onResume--->IsBackFromStockSetting! changestatus = " + app.myStockChanged);
                if (app.isBackFromStockSetting) {
                    app.isBackFromStockSetting = false;
                }
                if (app.myStockChanged) {
                    refreshCtrls(true);
                    app.myStockChanged = false;
                } else {
                    refreshCtrls(false);
                }
            } else if (app.backFromStockInfo) {
                Logger.logInfoTag(LOG_TAG, "onResume--->IsBackFromStockInfo! changestatus = " + app.myStockChanged);
                if (app.backFromStockInfo) {
                    app.backFromStockInfo = false;
                }
                if (app.myStockChanged) {
                    refreshCtrls(true);
                    app.myStockChanged = false;
                } else {
                    refreshCtrls(false);
                }
            }
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();

    }

    /**
     * Builds a comma-separated list from the watchlist, skipping items of type 1. Each entry is
     * the market padded to at least two digits followed by the code, so market 5 with code 123
     * gives 05123.
     */
    final String getMyStockCodes() {
        String queryString = new String();
        ArrayList data = app.getMyStockList();
        for (int i = 0; i < data.size(); i++) {
            if (((StockItem) data.get(i)).type == 1) {
                continue;
            }
            if (queryString.length() > 0)
                queryString = queryString + ",";
            //两位市场号后接股票代码
            queryString = queryString + new DecimalFormat("00").format(((StockItem) data.get(i)).market);
            queryString = queryString + ((StockItem) data.get(i)).code;
        }
        Logger.logDebug(LOG_TAG, "getMyStockListString--->codelist = " + queryString);
        return queryString;
    }

    /**
     * Needs columnTypes from initConfig: each row gets the code in gray, the name in white and one
     * "----" placeholder per remaining column, so its cell count matches columnTypes.length.
     */
    final void fillMyStocks() {
        ArrayList<StockItem> myStocks = app.getMyStockList();
        listItems.clear();
        for (int i = 0; i < myStocks.size(); i++) {
            ItemData item = new ItemData();
            item.addCell(myStocks.get(i).code, 80, Color.GRAY);
            item.addCell(myStocks.get(i).name, 80, Color.WHITE);
            for (int j = 2; j < columnTypes.length; j++)
                item.addCell("----", 80, Color.WHITE);
            listItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Refills placeholders, scrolls to the first row and restarts paging at 0.
     */
    private void resetListToTop() {
        fillMyStocks();
        listView.setSelectionAfterHeaderView();
        startPos = 0;
    }

    /**
     * Writes the app's latest page of quote records into rows starting at pageInfo.start. For
     * example, with start 25, 10 records and 30 rows, rows 25 to 29 are replaced and 5 rows are
     * appended as rows 30 to 34. The record list is copied with clone (a shallow copy) before it
     * is read.
     */
    final void loadListData() {
        Logger.logDebug(LOG_TAG, "loadListData");
        PageInfo pageInfo = app.pageInfo;
        totalCount = pageInfo.total;
        startPos = pageInfo.start;
        ArrayList<QuoteRecord> data = (ArrayList<QuoteRecord>) app.getQuoteRecords().clone();

        Logger.logDebug(LOG_TAG, "loadListData---> count = " + data.size());

        // With no records and an empty adapter, the rows are cleared and the method returns
        // without notifying the adapter.
        if (data.size() == 0 && adapter.isEmpty()) {
            listItems.clear();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            QuoteRecord record = data.get(i);
            ItemData item = new ItemData();
            for (int j = 0; j < columnTypes.length; j++) {
                // Cell j shows the record's display field for columnTypes[j], keeping the cell
                // order the header and row views expect.
                QuoteRecord.DisplayField field = record.getDisplayField(columnTypes[j]);
                item.addCell(field.text, 80, field.color);
            }
            item.trend = record.totalBid;
            item.radarVisible = (record.direction > 0);
            if ((startPos + i) < listItems.size()) {
                listItems.set(startPos + i, item);
                if (sortType == 0) {
                    // Only in unsorted mode does row index equal watchlist index, so only then is
                    // the quote written back to the app's stock at that index.
                    app.updateStockFromQuote(startPos + i, record);
                }
            } else {
                listItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the waiting state and hides the footer. An empty list is first refilled with
     * placeholders so that incoming records replace rows instead of being appended.
     */
    final void updateStockList() {
        if (needsReload) {
            needsReload = false;
            adapter.setFooterVisible(false);
        }
        Logger.logDebug(LOG_TAG, "updateStockList--->listDatas.size() = " + listItems.size());
        if (listItems.size() == 0) {
            resetListToTop();
        }
        loadListData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns to unsorted, ascending order with the first column selected.
     */
    protected void resetSortState() {
        sortType = 0;
        ascending = true;
        sortType = sortType & 0x7F;
        selectedColumn = 0;
    }

    protected void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // Empty titles are skipped, so the tab count follows the non-empty entries, not the
            // array length.
            if (tabTitles[i].length() > 0) {
                SubTitleItem ti = new SubTitleItem(tabTypes[i], tabTitles[i]);
                tabList.add(ti);
            }
        }

        if (subTitle == null)
            subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);
        int height = (int) getResources().getDimension(R.dimen.sub_title_height);
        subTitle.updateView(0, app.displayMetrics.widthPixels, height, 0, "自选", tabList);
        MyStockTabListener listener = new MyStockTabListener(this);
        subTitle.setOnButtonChangedListener(listener);
    }

    /**
     * Only acts when logged out on tab 2: it goes back to tab 1 and field set 1001, reloads the
     * column config before rebuilding the header, and then does a full reload.
     */
    protected void switchToZhuli() {
        Logger.logDebug(LOG_TAG, "switchBaojia_Zhuli");
        if (!app.loggedIn &&
                tabIndex == 2) {
            tabIndex = 1;
            switchButton.setText("主 力");
            sortFieldId = 1001;
            listView.resetScroll();
            fillMyStocks();
            initConfig();
            initListHeader();
            reloadData(1);
        }
    }

    protected void initPushListener() {
        app.mainTabHost.feedbackHelper.setChecker(new MyStockFocusListener(this));
    }

    /**
     * After this call, columnTypes[j] is the field shown in cell j, and headerTitles holds the
     * column titles; a column such as 名称 or 最新 shows several cells.
     */
    protected void initConfig() {
        Logger.logInfoTag(LOG_TAG, "initConfig");
        // Fills the app's choice names, detail names and field ids that are read on the next
        // lines.
        app.initHqConfig(sortFieldId);
        headerTitles = app.hqChoiceNames;
        altHeaders = app.hqDetailNames;
        columnTypes = app.hqFieldIds;
    }

    /**
     * The null checks create the layouts, the list and the adapter only once; listItems is handed
     * to the adapter by reference, so later clear, set and add calls on it reach the adapter. The
     * button listeners are attached again on each call.
     */
    protected void initViews() {
        if (stockListLayout == null) {
            stockListLayout = (LinearLayout) findViewById(R.id.layout_stock_list);
            stockListLayout.setVisibility(View.VISIBLE);
        }
        if (radarView == null) {
            radarView = (Ctrl_MyStock_Radar) findViewById(R.id.layout_radar_list);
            radarView.setVisibility(View.GONE);
        }
        if (listView == null) {
            listView = (HVListView) findViewById(R.id.listview);
            listItems = new ArrayList<ItemData>();
            adapter = new FooterListAdapter(app, this, listView, listItems, 1);
            listView.setAdapter(adapter);
        }
        switchButton = (Button) findViewById(R.id.btn_switch);
        switchButton.setVisibility(View.GONE);
        switchButton.setOnClickListener(new MyStockModeClickListener(this));
        Button search = (Button) findViewById(R.id.search_btn);
        search.setOnClickListener(new RefreshClickListener(this));
        ImageButton setting = (ImageButton) findViewById(R.id.setting_btn);
        setting.setOnClickListener(new MyStockSettingClickListener(this));
    }

    protected void initListeners() {
        itemClickListener = new MyStockItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        scrollListener = new StockListScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    protected void initHandler() {
        handler = new MyStockListHandler(this, this);
    }

    /**
     * Rebuilds the header from the same hq_list_item layout the rows use: title 0 goes in the 100
     * dp fixed part, title 1 is 120 dp wide and the rest are 80 dp each. headerViews keeps the
     * title order for updateSortArrow.
     */
    protected void initListHeader() {
        if (headerClickListener == null)
            headerClickListener = new HeaderClickListener(this);
        LinearLayout headerTitle = (LinearLayout) findViewById(R.id.listheader);
        headerTitle.removeAllViews();
        headerViews.clear();
        selectedColumn = 0;
        LinearLayout headerlayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
        LinearLayout item = (LinearLayout) headerlayout.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout) headerlayout.findViewById(R.id.head);
        headerlayout.setVerticalGravity(Gravity.CENTER);
        item.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layout = item.getLayoutParams();
        layout.width = DensityUtil.dip2px(context, 100.0F);
        item.removeAllViews();
        item.setLayoutParams(layout);
        item.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams headLayout = head.getLayoutParams();
        // With 5 titles this is 120 + 80 × 3 = 360 dp.
        headLayout.width = DensityUtil.dip2px(context, 120 + 80 * (headerTitles.length - 2));
        head.setLayoutParams(headLayout);

        if (headerTitles != null) {
            TextView name = new TextView(context);
            LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 120.0F), -2, 17.0f);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(16.0f);
            name.setText(headerTitles[0]);
            name.setTextColor(Color.GRAY);
            name.setOnClickListener(headerClickListener);
            item.addView(name, textLayout);
            headerViews.add(name);
            for (int i = 1; i < headerTitles.length; i++) {
                TextView textView = new TextView(context);
                textLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, i == 1 ? 120.0F : 80.0F), -2, 17.0f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16.0f);
                textView.setText(headerTitles[i]);
                textView.setTextColor(Color.GRAY);
                textView.setOnClickListener(headerClickListener);
                head.addView(textView, textLayout);
                headerViews.add(textView);
            }
        } else {
            Logger.logError(LOG_TAG, "heads==null!");

        }
        headerTitle.addView(headerlayout);
        // Hands the scrollable header part and its width to the list view.
        listView.mListHead = head;
        listView.setWidth(headLayout.width);

    }

    /**
     * A non-zero type clears the cached records and rows and requests from row 0. Type 0 keeps the
     * rows and requests the page at the current startPos. needsReload and the footer stay on until
     * updateStockList runs.
     */
    void reloadData(int type) {
        if (type != 0) {
            app.getQuoteRecords().clear();
            listItems.clear();
            startPos = 0;
        }

        needsReload = true;
        adapter.setFooterVisible(true);
        requestStockSort(market, stockType, sortType, startPos, pageSize);
    }

    // request the sorted stock list
    final void requestStockSort(int market, int stocktype, int sort, int start, int num) {
        Logger.logDebug(LOG_TAG, "RequestStockSort--->market = " + market + ", stocktype = " + stocktype + ", sorttype = " + sort + ", start = " + start + ", num = " + num);
        // The handler is registered before sending because onPause clears it.
        app.setHqHandler(handler);
        RequestSender.sendRequest17Typed(app.hqNet, market, stocktype, sort, start, num, 12);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs in this order: switchToZhuli, then the footer or a scroll reset, then reloading the
     * column config, then the data request. When the selected sub-title button has id 2, the list
     * is hidden and the radar view is asked for up to 200 entries of the watchlist codes starting
     * at 0.
     */
    public void refreshCtrls(boolean isreset) {
        Logger.logDebug(LOG_TAG, "refreshCtrls--->mMyApp.mSelfChanged = " + app.myStockChanged);
        switchToZhuli();
        if (listItems.size() == 0) {
            needsReload = true;
            adapter.setFooterVisible(true);
        } else if (isreset) {
            listView.resetScroll();
        }
        initConfig();
        reloadData(isreset ? 1 : 0);
        if (subTitle.getSelectedButton().getId() == 2) {
            stockListLayout.setVisibility(View.GONE);
            radarView.setVisibility(View.VISIBLE);
            radarView.showList();
            radarView.setHandler(handler);
            radarView.sendRequest(getMyStockCodes(), 0, 200);
        }
    }

    void updateSortArrow(TextView selectedCol) {
        // Removes the arrow from the first title that ends with one and turns it gray; the loop
        // stops there, so at most one arrow is expected at a time.
        for (int i = 0; i < headerTitles.length; i++) {
            TextView label = headerViews.get(i);
            if (label.getText().toString().endsWith("↓") || label.getText().toString().endsWith("↑")) {
                label.setText(label.getText().toString().substring(0, label.getText().length() - 1));
                label.setTextColor(Color.GRAY);
                break;
            }
        }
        // Ascending adds ↓ and descending adds ↑; for example, 涨幅 becomes 涨幅↑ in yellow when
        // descending.
        if (ascending) {
            //down arrow
            selectedCol.setText(selectedCol.getText() + "↓");
            selectedCol.setTextColor(Color.YELLOW);

        } else {
            //up arrow
            selectedCol.setText(selectedCol.getText() + "↑");
            selectedCol.setTextColor(Color.YELLOW);

        }

    }

    class RefreshThread extends Thread {
    }
}
