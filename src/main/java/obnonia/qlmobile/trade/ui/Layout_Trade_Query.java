/*
 * Shows a paged trade query table that scrolls sideways; its title, columns, field ids, request
 * code and date option all come from the function configuration loaded for functionId. Building
 * the view inflates the base layout, loads that configuration, builds the header row, binds
 * listeners, sets a one-month date range when the query takes dates, and sends the first request.
 * A result arrives as a DataTable through messageHandler. onQueryResult turns each row into a
 * field-id map in rowData and a rendered CellList in itemViews at the same index. Outside the
 * Shanghai market, a quote request on each row's field 8 follows, except function 108, which
 * instead recomputes money values from the account's branch prices.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DateUtil;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.tools.YearMonthDay;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.FunctionInfo;
import trade.request.AccountData;
import trade.request.TradeRequests;

public class Layout_Trade_Query extends LinearLayout
{
    public static final String TAG = "Layout_Trade_Query";
    public Context context;
    protected QLMobile app;
    /**
     * Picks the FunctionInfo configuration and also selects special cases: 108 in loadListData,
     * and 108, 12900, 10204, 10205 and 14000 to 14999 in buildRowMap.
     */
    public int functionId = 0;
    public HVListView listView;
    /**
     * Parallel to rowData: index i of both lists describes the same row, so every write in this
     * class updates both at the same position.
     */
    public ArrayList<CellList> itemViews;
    public ArrayList<Map<Integer, String>> rowData;
    protected int msgId;
    protected TradeTabHost_Base tabHost;
    protected TradeListAdapter adapter;
    /**
     * Replaced by each result in onQueryResult; buildRowMap reads from whichever row seekRow last
     * selected.
     */
    protected DataTable dataSet = new DataTable();
    protected boolean initialized = false;
    /**
     * Copied from app.queryTotalNum on each load; rows that would sit at or past this count are
     * dropped, and a value of 0 clears both lists first.
     */
    protected int totalNum;
    /**
     * Index in rowData and itemViews where the current page starts, also sent as the offset of
     * paged requests; a reset request sets it back to 0.
     */
    protected int startPos = 0;
    protected int pageSize = 50;
    /**
     * Set true in sendRequest and cleared by setLoading(false) on every result, error, lock,
     * disconnect or timeout.
     */
    protected boolean loading;
    protected Intent intent = null;
    protected int visibleCount = 0;
    protected int firstVisiblePos = 0;
    /**
     * Only set to 0 here; the date option that controls behaviour is queryConfig.head.queryType,
     * where 1 means the query takes a date range.
     */
    protected int queryType = 0;
    protected int loadedCount = 0;
    /**
     * Scratch value overwritten from field 20 by buildItemView and by the default branch of
     * buildRowMap; it holds whatever the last row parsed to.
     */
    protected int statusCode;
    /**
     * Dates in yyyy/MM/dd form sent with dated requests; sendRequest refuses to send a dated query
     * while either is empty.
     */
    protected String startDate, endDate;
    protected int startYear, endYear;
    protected int startMonth, endMonth;
    protected int startDay, endDay;
    /**
     * Button labels as read from the layout before initDates appends a date; setDateButtonText
     * restores them before it appends a new date.
     */
    protected String startDateText, endDateText;
    protected Button backButton;
    protected Button startDateButton;
    protected Button endDateButton;
    protected Button queryButton;
    FunctionInfo queryConfig;
    protected View contentView;
    /**
     * headers holds the column titles; fieldNames and fieldIds run in parallel, since buildRowMap
     * walks fieldNames by length and reads fieldIds at the same index.
     */
    protected CharSequence[] headers;
    protected CharSequence[] fieldNames;
    protected int[] fieldIds;
    protected AbsListView.OnScrollListener scrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected OnClickListener queryClickListener;
    protected OnClickListener startDateClickListener;
    protected OnClickListener endDateClickListener;

    /**
     * initView runs here, so building the object already sends the first request; the application
     * context must be a QLMobile, or the cast fails.
     */
    public Layout_Trade_Query(Context context, TradeTabHost_Base tabHost, int functionId)
    {
        super(context);
        app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.tabHost = tabHost;
        this.functionId = functionId;
        initView();
    }

    /**
     * Despite its name this handles a disconnect: it stops loading and, once trade login is done,
     * shows a dialog that cannot be cancelled; its confirm button runs QueryConfirmListener.
     */
    public void procLogin(Message msg)
    {
        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        setLoading(false);
        if (app.tradeLoginDone)
        {
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_disconnect_title)
                    .setMessage(R.string.trade_disconnect_msg).setCancelable(false)
                    .setPositiveButton("确定", new QueryConfirmListener(this)).create().show();
        }
    }

    /**
     * Stops loading and, once trade login is done, shows the lock dialog, whose confirm button
     * runs LayoutQueryResetListener.
     */
    public void procLock(Message msg)
    {
        Logger.logDebug(TAG, "proc_MSG_LOCK");
        setLoading(false);
        if (app.tradeLoginDone)
        {
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_lock_title)
                    .setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new LayoutQueryResetListener(this))
                    .create().show();
        }
    }

    /**
     * msg.obj must be the error text as a String; an empty text only ends the loading state and
     * shows no alert.
     */
    public void procRetError(Message msg)
    {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR");
        setLoading(false);
        String str = (String) msg.obj;
        if (str.length() > 0)
        {
            DialogUtil.showAlert(context, "提示", str);
        }
    }

    /**
     * Stops loading and, once trade login is done, shows the timeout dialog, whose confirm button
     * runs LayoutQueryCancelListener.
     */
    public void procTimeout(Message msg)
    {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        setLoading(false);
        if (app.tradeLoginDone)
        {
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_timeout_title)
                    .setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new LayoutQueryCancelListener(this))
                    .create().show();
        }
    }

    /**
     * Only false has an effect: it clears the flag and hides the list footer, if the adapter
     * exists yet. Passing true changes nothing, because sendRequest sets the flag and shows the
     * footer itself.
     */
    protected void setLoading(boolean isLoading)
    {
        if (!isLoading)
        {
            if (loading == true)
                loading = false;
            if (adapter != null)
                adapter.setFooterVisible(false);
        }
    }

    /**
     * Statuses 1, 5, 48 and 50 give red, and 2, 6, 49 and 51 give green. Every other value gives
     * black, including the 0 that buildItemView uses when field 20 does not parse.
     */
    public int getTextColor(int status)
    {
        switch (status)
        {
        case 1:
        case 5:
        case 48:
        case 50:
            return TradeColors.RED;
        case 2:
        case 6:
        case 49:
        case 51:
            return TradeColors.GREEN;
        default:
            break;
        }
        return Color.BLACK;
    }

    /**
     * Field initializers run before the constructor body, so both date listeners exist before
     * initView wires up the buttons.
     */
    public DatePickerDialog.OnDateSetListener startDateListener = new QueryStartDateListener(this);

    public DatePickerDialog.OnDateSetListener endDateListener = new QueryEndDateListener(this);

    /**
     * Silently returns if the id is not in this view. For the start and end date buttons the saved
     * prefix replaces the current text first; any other button keeps its text and gets the date
     * appended. The month comes in zero-based, so month 0 and day 5 are shown as 01月05日.
     */
    @SuppressWarnings("deprecation")
    public void setDateButtonText(int current_button_ID, int current_year, int current_month, int current_day)
    {
        Button button = (Button) findViewById(current_button_ID);
        if (button == null)
        {
            return;
        }
        else
        {
            if (current_button_ID == R.id.btn_date_start)
            {
                button.setText(startDateText);
            }
            else if (current_button_ID == R.id.btn_date_end)
            {
                button.setText(endDateText);
            }
            button.setText(button.getText() + "" + current_year + "年" + Utils.padTwoDigits(current_month + 1) + "月"
                    + Utils.padTwoDigits(current_day) + "日");
            return;
        }
    }

    public void procMessage(Message message)
    {
    }

    /**
     * Each view is looked up only while its field is still null, so a second call keeps the
     * existing views. The two row lists and the adapter are created once, together with the list
     * view, and the footer starts hidden.
     */
    protected void findViews()
    {
        LinearLayout title = (LinearLayout) findViewById(R.id.query_title);
        if (title != null)
        {
            title.setVisibility(GONE);
        }
        if (backButton == null)
        {
            backButton = (Button) findViewById(R.id.btn_back);
        }
        if (queryButton == null)
        {
            queryButton = (Button) findViewById(R.id.btn_query);
        }
        if (startDateButton == null)
        {
            startDateButton = (Button) findViewById(R.id.btn_date_start);
        }
        if (endDateButton == null)
        {
            endDateButton = (Button) findViewById(R.id.btn_date_end);
        }
        if (listView == null)
        {
            listView = (HVListView) findViewById(R.id.listview);
            itemViews = new ArrayList<CellList>();
            rowData = new ArrayList<Map<Integer, String>>();
            adapter = new TradeListAdapter(app, context, messageHandler, listView, itemViews, 32);
            listView.setAdapter(adapter);
            adapter.setFooterVisible(false);
        }
    }

    /**
     * Needs findViews and loadQueryConfig to have run. The date buttons get click listeners only
     * when the configuration's queryType is 1; otherwise they stay inert.
     */
    protected void bindListeners()
    {
        queryClickListener = new QueryResetListener(this);
        queryButton.setOnClickListener(queryClickListener);

        startDateClickListener = new QueryDatePickerClickListener(this);
        if (queryConfig.head.queryType == 1)
        {
            startDateButton.setOnClickListener(startDateClickListener);
        }

        endDateClickListener = new QueryDateClickListener(this);
        if (queryConfig.head.queryType == 1)
        {
            endDateButton.setOnClickListener(endDateClickListener);
        }

        scrollListener = new QueryScrollListener(this);
        listView.setOnScrollListener(scrollListener);

        itemClickListener = new QueryItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Sets the range to one month ago through today, as components for the pickers and as
     * yyyy/MM/dd strings for requests. Each button's label is saved as a prefix before the date is
     * appended, so this must run once, before setDateButtonText relies on those prefixes.
     */
    void initDates()
    {
        YearMonthDay date = DateUtil.getToday();
        endYear = date.year;
        endMonth = date.month;
        endDay = date.day;
        date = DateUtil.getDateMonthsAgo(1);
        startYear = date.year;
        startMonth = date.month;
        startDay = date.day;

        startDate = DateUtil.formatMonthsAgo(1, "yyyy/MM/dd");
        endDate = DateUtil.formatToday("yyyy/MM/dd");

        Button button = (Button) findViewById(R.id.btn_date_start);
        startDateText = button.getText().toString();
        button.setText(startDateText + DateUtil.formatMonthsAgo(1, "yyyy年MM月dd日"));

        button = (Button) findViewById(R.id.btn_date_end);
        endDateText = button.getText().toString();
        button.setText(endDateText + DateUtil.formatToday("yyyy年MM月dd日"));
    }

    /**
     * The first header goes into a fixed column 100dp wide, and the rest go into the
     * side-scrolling head, which is 100dp per remaining header; with 5 headers the head is 400dp.
     * A header of 8 or more characters is drawn at 12sp, and shorter ones at 14sp.
     */
    protected void initListHeader()
    {
        LinearLayout layout_head = (LinearLayout) findViewById(R.id.listheader);
        layout_head.removeAllViews();
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
        LinearLayout item = (LinearLayout) headerView.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout) headerView.findViewById(R.id.head);
        headerView.setVerticalGravity(Gravity.CENTER);
        item.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);

        ViewGroup.LayoutParams lp = item.getLayoutParams();
        lp.width = DensityUtil.dpToPx(context, 100);
        item.removeAllViews();
        item.setLayoutParams(lp);

        item.setPadding(0, 0, 0, 0);
        lp = head.getLayoutParams();
        lp.width = DensityUtil.dpToPx(context, 100 * (headers.length - 1));
        head.setLayoutParams(lp);

        if (headers != null)
        {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            tv.setGravity(Gravity.CENTER);

            if (headers[0].length() >= 8)
            {
                tv.setTextSize(12);
            }
            else
                tv.setTextSize(14);

            tv.setText(headers[0]);

            item.addView(tv, tvParams);
            for (int i = 1; i < headers.length; i++)
            {
                tv = new TextView(context);
                LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
                tv.setGravity(Gravity.CENTER);

                if (headers[i].length() >= 8)
                {
                    tv.setTextSize(12);
                }
                else
                    tv.setTextSize(14);
                tv.setText(headers[i]);

                head.addView(tv, tvParams2);
            }
        }
        else
        {
            Logger.logError(TAG, "heads==null!");
        }
        layout_head.addView(headerView);

        // The list view takes the scrolling head as its header and the head's width, since lp now
        // holds the head's layout params.
        listView.mListHead = head;
        listView.setWidth(lp.width);
    }

    /**
     * The order matters: the content must be inflated before any findViewById, and the
     * configuration must be loaded before the title, header and listeners. Dates must be set
     * before the first sendRequest, because dated requests refuse empty dates.
     */
    protected void initView()
    {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (contentView == null)
        {
            contentView = LayoutInflater.from(context).inflate(R.layout.sh_trade_query_hvlist_base, null);
            addView(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.FILL_PARENT;
            contentView.setLayoutParams(lp);
        }

        loadQueryConfig();

        queryType = 0;

        msgId = queryConfig.head.funcSub;

        Logger.logDebug(TAG, "onCreate--->function_id = " + functionId + ", mMSGID = " + msgId);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(queryConfig.head.cTitle);
        findViews();
        initListHeader();
        bindListeners();

        if (queryConfig.head.queryType == 1)
        {
            initDates();
        }
        else
        {
            // Queries without dates hide the whole date and search bar.
            View dateLayout = findViewById(R.id.search_btn_layout);
            if (dateLayout != null)
            {
                dateLayout.setVisibility(GONE);
            }
        }

        // Cleared so that the first request below is not swallowed by a flag left over from
        // elsewhere.
        app.tradeNotRequestFlag = false;
        startPos = 0;
        sendRequest(1);
    }

    /***
     * 加载 查询结果数据
     */
    protected void loadListData()
    {
        // A total of 0 empties both lists before this page is read, so an empty result leaves the
        // table blank.
        totalNum = app.queryTotalNum;
        if (totalNum == 0)
        {
            rowData.clear();
            itemViews.clear();
        }

        int detailNum = dataSet.getRowCount();

        Logger.logInfoTag(TAG, "loadListData num = " + detailNum + ", mTotalNum = " + totalNum + ", mStartPos = "
                + startPos);

        // One slot per row in the page. Slots stay null past the break, when a row has no code, or
        // on the Shanghai market.
        StockItem stockInfo[] = new StockItem[detailNum];
        int i;
        for (i = 0; i < dataSet.getRowCount(); i++)
        {
            // Rows past the reported total are dropped. With totalNum 120 and startPos 100, only
            // 20 rows are kept. The loop stops there, and the list is still refreshed.
            if (startPos + i + 1 > totalNum)
            {
                // 以召回查询总数为准
                break;
            }
            // A null map ends loading at once, without refreshing the adapter or sending a quote
            // request.
            Map<Integer, String> map = buildRowMap(i);
            if (map == null)
            {
                Logger.logError(TAG, "loadDetailInfo = null");
                return;
            }

            // 数据处理
            if (startPos + i < rowData.size())
            {
                // Existing slots at startPos + i are replaced and later ones are appended, so
                // reloading a page overwrites it rather than adding duplicates. With startPos 50
                // and 50 rows held, row 0 of the page is appended at index 50.
                rowData.set(startPos + i, map);
            }
            else
            {
                rowData.add(map);
            }
            CellList li = buildItemView(map);
            if (startPos + i < itemViews.size())
            {
                itemViews.set(startPos + i, li);
            }
            else
            {
                itemViews.add(li);
            }

            // Outside the Shanghai market, field 8 becomes the code of a StockItem with market 3;
            // a null or empty code leaves that slot null.
            if (! (QLMobile.isShMarket))
            {
                stockInfo[i] = new StockItem();
                stockInfo[i].market = 3;
                stockInfo[i].stockCode = map.get(8);
                if (stockInfo[i].stockCode == null || stockInfo[i].stockCode.length() <= 0)
                {
                    stockInfo[i] = null;
                }
            }
        }
        adapter.notifyDataSetChanged();

        if (QLMobile.isShMarket)
        {
            return;
        }
        else
        {
            // Function 108 skips the quote request and recomputes money values from the account
            // branches.
            if (functionId != 108)
            {
                // Only the first slot is checked: a first row without a code cancels the quote
                // request for the whole page.
                if (detailNum > 0 && stockInfo[0] == null)
                {
                    Logger.logError(TAG, "loadListData--->needn't query code and name!");
                    return;
                }
                // The handler is registered before sending so the quote reply reaches this view; i
                // is the number of rows processed, which can be fewer than the array length.
                app.setHqHandler(responseHandler);
                RequestSender.sendRequest36Log(app.hqNet, stockInfo, i);
            }
            else
            {
                updateMoneyInfo();
            }
        }
    }
    /**
     * Receives the quote reply requested in loadListData.
     */
    protected Handler responseHandler =new QueryRefreshHandler(this);
           
    /**
     * For each branch, the first row whose field 15 equals the branch code gets new values; every
     * row must hold field 15, or compareTo fails on null. shortName and fax are read as doubles,
     * with 0 when parsing fails. With price 2.5, shortName 0.5 and fax 100, field 32 gets 2.500,
     * field 33 gets 3.000, money grows by 250 and moneyTemp by 300.
     */
    protected void updateMoneyInfo()
    {
        Logger.logDebug(TAG, "updateMoneyInfo");
        int branch_num = app.accountData.branches.size();
        double current_price = 0.000;
        double balance = 0.00;

        // totals over all matched branches
        double money = 0.00;
        double moneyTemp = 0.00;

        // At least three decimal places; the commas the format inserts are removed for the per-row
        // values.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(3);
        String value = "";

        for (int branchIndex = 0; branchIndex < branch_num; branchIndex++)
        {
            AccountData.BranchItem branchItem = app.accountData.branches.get(branchIndex);
            for (int rowIndex = 0; rowIndex < rowData.size(); rowIndex++)
            {
                Map<Integer, String> map = rowData.get(rowIndex);
                if (map.get(15).compareTo(branchItem.code) == 0)
                {
                    // Only an id strictly between 0 and prices.length writes values. Field
                    // 32 gets the price, 33 gets the price plus the cost, and 28 gets the price
                    // change.
                    if (branchItem.id > 0 && branchItem.id < app.accountData.prices.length)
                    {
                        current_price = safeParseDouble(branchItem.shortName);
                        balance = safeParseDouble(branchItem.fax);

                        value = nf.format(app.accountData.prices[branchItem.id]);
                        try
                        {
                            value = value.replaceAll(",", "");
                        }
                        catch (Exception exp1)
                        {
                        }
                        map.put(32, value);
                        value = nf.format(current_price + app.accountData.prices[branchItem.id]);
                        try
                        {
                            value = value.replaceAll(",", "");
                        }
                        catch (Exception exp1)
                        {
                        }
                        map.put(33, value);

                        value = nf.format(app.accountData.priceChanges[branchItem.id]);
                        value = value.replaceAll(",", "");
                        map.put(28, value);
                        money += app.accountData.prices[branchItem.id] * balance;
                        moneyTemp += (app.accountData.prices[branchItem.id] + current_price) * balance;
                    }

                    // The matched row is redrawn even when its id is out of range; the break means
                    // only one row per branch is updated.
                    itemViews.set(rowIndex, buildItemView(map));
                    break;
                }
            }
        }

        // For each branch whose id is -1, the totals are written to fields 32 and 33 of
        // the first row. Unlike the per-row values, these keep their grouping separators.
        for (int branchIndex = 0; branchIndex < branch_num; branchIndex++)
        {
            AccountData.BranchItem branchItem = app.accountData.branches.get(branchIndex);
            for (int rowIndex = 0; rowIndex < rowData.size(); rowIndex++)
            {
                Map<Integer, String> map = rowData.get(rowIndex);
                if (branchItem.id != -1)
                {
                    continue;
                }
                current_price = safeParseDouble(branchItem.shortName);
                balance = safeParseDouble(branchItem.fax);
                value = nf.format(money);
                map.put(32, value);
                value = nf.format(moneyTemp);
                map.put(33, value);
                itemViews.set(rowIndex, buildItemView(map));
                break;
            }
        }

        // One refresh after both passes, so the list redraws once.
        adapter.notifyDataSetChanged();

    }
    /**
     * Returns 0 for any input that Double.parseDouble rejects, including null, and logs the bad
     * text.
     */
    private double safeParseDouble(String str)
    {
        double result = 0;
        try
        {
            result = Double.parseDouble(str);
        }
        catch (Exception exp1)
        {
            Logger.logError(TAG, "safeParseDouble--->str = " + str);
            result = 0;
        }
        return result;
    }

    /***
     * 更新股票名称
     */
    protected void updateStockNames()
    {
        // Compares field 8 of every row with each quote record's stockName, and fills an empty
        // field 9 with that record's stockCode. Each matching row is redrawn, and one refresh
        // follows the loops. Every row must hold field 8, or compareTo fails on null.
        int quoteNum = app.getQuoteRecords().size();
        for (int i = 0; i < quoteNum; i++)
        {
            QuoteRecord qr = app.getQuoteRecords().get(i);
            for (int j = 0; j < rowData.size(); j++)
            {
                Map<Integer, String> map = rowData.get(j);
                if (map.get(8).compareTo(qr.stockName) == 0)
                {
                    String name = map.get(9);
                    if (name == null || name.length() <= 0)
                    {
                        map.put(9, qr.stockCode);
                    }
                    itemViews.set(j, buildItemView(map));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides keeping the names and ids here, copies them into shared app fields, so the app holds
     * the configuration of the most recently loaded query.
     */
    public void loadQueryConfig()
    {
        queryConfig = app.tradeConfig.loadFunction(functionId);
        headers = queryConfig.unitNames;
        fieldNames = queryConfig.customNames;
        fieldIds = queryConfig.customIds;

        app.tradeChoiceNames = headers;
        app.tradeDetailNames = fieldNames;
        app.tradeDetailIds = fieldIds;

        app.tradeDetailMap = queryConfig.idTitles;
        app.tradeCodeGroups = queryConfig.unitIdGroups;
    }

    /**
     * The colour comes from field 20, and a value that does not parse falls back to status 0,
     * drawn black. One cell 100dp wide is added per configured unit id in order, and an id the row
     * lacks adds a null value.
     */
    protected CellList buildItemView(Map<Integer, String> row)
    {
        CellList li = new CellList();

        String value = row.get(20);
        try
        {
            statusCode = Integer.parseInt(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            statusCode = 0;
        }

        int color = getTextColor(statusCode);
        int itemWidth = DensityUtil.dpToPx(context, 100);

        for (int i = 0; i < queryConfig.unitIds.size(); i++)
        {
            li.addItem(row.get(queryConfig.unitIds.get(i)), itemWidth, color);
        }
        return li;
    }

    /**
     * Returns null for a negative index. Each configured field id maps to its string, or to its
     * int read as text when getString throws NumberFormatException. Field 20 is then overwritten
     * per function: a raw string for 14000 to 14999, 108 and 12900, which also copy field 34; a
     * raw string for 10204 and 10205; otherwise an int, stored as "0" when parsing fails. Field 7
     * is always stored as an int string, also "0" on failure.
     */
    protected Map<Integer, String> buildRowMap(int rowIndex)
    {
        if (dataSet == null || rowIndex < 0)
        {
            return null;
        }

        dataSet.seekRow(rowIndex);
        Map<Integer, String> itemMap = new HashMap<Integer, String>();

        // add item values to the map
        for (int i = 0; i < fieldNames.length; i++)
        {
            CharSequence name = fieldNames[i];
            String key = name.toString();
            String value = new String();
            try
            {
                value = dataSet.getString(fieldIds[i]);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                int rec = dataSet.getInt(fieldIds[i]);
                value = String.valueOf(rec);
            }
            itemMap.put(fieldIds[i], value);
        }
        int code = 0;

        if ( (functionId >= 14000 && functionId <= 14999)
                || (functionId == 108) 
                || (functionId == 12900)
                )
        {
            itemMap.put(20, dataSet.getString(20));
            itemMap.put(34, dataSet.getString(34));
        }
        else if(functionId == 10204 
                || functionId == 10205)
        {
            itemMap.put(20, dataSet.getString(20));
        }
        else
        {
            try
            {
                statusCode = dataSet.getInt(20);
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
                statusCode = 0;
            }
            itemMap.put(20, String.valueOf(statusCode));
        }

        try
        {
            code = dataSet.getInt(7);
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            code = 0;
        }
        itemMap.put(7, String.valueOf(code));
        return itemMap;
    }

    /**
     * A nonzero reset empties both lists and rewinds to offset 0; 0 keeps them for a paged load at
     * startPos. If the app's skip flag is set, it swallows exactly this call and clears the flag.
     */
    protected void sendRequest(int reset)
    {
        if (app.tradeNotRequestFlag)
        {
            app.tradeNotRequestFlag = false;
            return;
        }
        if (queryConfig.head.queryType == 1)
        {
            if (startDate.length() == 0 || endDate.length() == 0)
            {
                Logger.logError(TAG, "SendRequest: Date is null!");
                return;
            }
        }
        Logger.logDebug(TAG, "SendRequest");

        if (reset != 0)
        {
            rowData.clear();
            itemViews.clear();
            startPos = 0;
        }
        loading = true;
        adapter.setFooterVisible(true);
        // The session must route its reply to this view's handler before the request goes out.
        app.tradeSession.setHandler(messageHandler);

        FunctionInfo.ChangeIndexes func = queryConfig.head;
        // Known subcodes call their own session methods, and only some of them pass startPos and
        // pageSize, so the others always ask from the start.
        switch (func.funcSub)
        {
        case 2:
            app.tradeSession.queryTradeDate();
            break;
        case 9:
            app.tradeSession.queryDeliveryList(startPos, pageSize, startDate, endDate);
            break;
        case 14:
            app.tradeSession.queryBankTransfer(startDate, endDate, "", 0);
            break;
        case 15:
            app.tradeSession.queryMoneyIn(startDate, endDate, "", 0);
            break;
        case 16:
            app.tradeSession.queryAssetSummary(startDate, endDate, 1, 0);
            break;
        case 55:
            TradeRequests.sendRequest55(app.tradeSession, app.accountData, "", "", "", "");
            break;
        case 56:
            TradeRequests.sendRequest56(app.tradeSession, app.accountData, "", "", "", "", startDate, endDate);
            break;
        case 57:
            TradeRequests.sendRequest57(app.tradeSession, app.accountData, "", "", "", startDate, endDate);
            break;
        case 82:
            app.tradeSession.queryStockList(0, startDate, endDate);
            break;
        case 83:
            app.tradeSession.queryBalanceChange(0);
            break;
        case 111:
            app.tradeSession.queryDeliveryDetail("", 0, startPos, pageSize);
            break;
        case 112:
            app.tradeSession.queryCommission("", 0, startPos, pageSize);
            break;
        case 113:
            app.tradeSession.queryOptionPosition("", 0, 0, startPos, pageSize);
            break;
        case 114:
            app.tradeSession.queryTransferLimit("", 0, 0, startPos, pageSize);
            break;
        case 115:
            app.tradeSession.queryFundFlow(0);
            break;
        case 117:
        	app.tradeSession.queryMarginRatio(0, startPos, pageSize);
            break;
        case 118:
            app.tradeSession.queryFeeRate(0, startPos, pageSize);
            break;
        case 120:
            app.tradeSession.placeOrder("", "", 0, 0, startPos, pageSize);
            break;
        case 121:
            app.tradeSession.modifyOrder("", "", 0, 0, startPos, pageSize);
            break;
        case 124:
            app.tradeSession.cancelOrder("", "", 0, 0, startPos, pageSize);
            break;
        case 125:
            app.tradeSession.queryCapitalFlow("", "", 0, 0, startPos, pageSize);
            break;
        case 137:
            app.tradeSession.queryCapitalDetail(0);
            break;
        // Other subcodes use the generic request, sending the configured date fields and the
        // chosen range only when the query takes dates, and zeros and empty strings otherwise.
        default:
            if(func.queryType == 1)
            {
                app.tradeSession.sendRequestWithOptions(
                        func.funcMain,
                        func.funcSub, startPos, pageSize,
                        func.startDate, func.endDate, startDate, endDate);
            }
            else
            {
            	app.tradeSession.sendRequestWithOptions(
                        func.funcMain,
                        func.funcSub, startPos, pageSize,
                        0, 0, "", "");
            }
            break;
        }
    }

    /**
     * message.obj must be a DataTable; it replaces the current data before the page is turned into
     * rows.
     */
    protected void onQueryResult(Message message)
    {
        setLoading(false);
        dataSet = (DataTable) message.obj;
        loadListData();
    }

    /**
     * Built during field initialization, before the constructor body, so it exists when initView
     * hands it to the adapter and to the trade session.
     */
    protected Handler messageHandler = new TradeQueryMessageHandler(this);
}
