/*
 * Runs a paged trade query screen. onCreate reads the function id from the intent extras, loads
 * that function's column setup, builds the views, header and listeners, sets a one-month date
 * range when the setup's queryType is 1, and sends the first request. sendRequest picks a request
 * form by the setup's funcSub and routes replies to netHandler; handleData stores the returned
 * DataTable and loadListData turns each row into a map keyed by column id plus a coloured cell
 * list, written at startPos plus the row index. The other handlers clear the loading state and may
 * show a dialog; when QLMobile.isShMarket is false, codes from column 8 go to the quote network
 * and refreshItems later fills column 9 from the app's quote records.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import trade.request.TradeRequests;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DateUtil;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.tools.YearMonthDay;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeQueryActivity_Base extends Activity {
    private static final String TAG = "TradeQueryActivity_Base";
    public Button btnAnswer;
    protected Button btnBack;
    protected Button btnDateEnd;
    protected Button btnDateStart;
    protected Button btnQuery;
    protected int category;
    protected QLMobile app;
    protected Context context;
    /**
     * Called by the end-date picker that onCreateDialog builds for dialog id 2.
     */
    public android.app.DatePickerDialog.OnDateSetListener endDateListener = new TradeQueryEndDateListener(this);
    protected android.view.View.OnClickListener backClickListener;
    protected android.widget.AdapterView.OnItemClickListener itemClickListener;
    protected android.view.View.OnClickListener dateEndClickListener;
    protected android.view.View.OnClickListener dateStartClickListener;
    protected android.view.View.OnClickListener queryClickListener;
    protected android.widget.AbsListView.OnScrollListener scrollListener;
    public android.app.DatePickerDialog.OnDateSetListener startDateListener = new TradeQueryStartDateListener(this);
    protected TradeListAdapter listAdapter;
    protected HVListView listView;
    protected CharSequence[] headers;
    protected int[] colunm_id_query;
    protected CharSequence[] colunm_title_query;
    /**
     * Taken from the "function_id" intent extra; it selects the setup in loadConfig and changes
     * how buildRow and loadListData treat columns.
     */
    protected int functionId = 0;
    protected Handler uiHandler = new QueryResultHandler(this);
    protected Handler netHandler = new TradeQueryHandler(this);
    protected Intent intent = null;
    protected int queryType = 0;

    protected int startYear;
    protected int startMonth;
    protected int startDay;
    protected int endYear;
    protected int endMonth;
    protected int endDay;
    protected String startDateText;
    protected String endDateText;
    protected String startDate;
    protected String endDate;
    /**
     * Offset of the current page's first row within dataMaps and itemRows; sendRequest(non-zero)
     * resets it to 0.
     */
    protected int startPos = 0;
    /**
     * Copied from app.queryTotalNum at each load; rows at or beyond this count are dropped.
     */
    protected int totalNum;
    /**
     * Set by sendRequest and cleared only through showLoading(false).
     */
    protected boolean requesting;
    protected int pageSize = 50;
    /**
     * Latest page of results; buildRow reads from it by seeking to a row.
     */
    protected DataTable response = new DataTable();
    /**
     * Set to the setup's funcSub in onCreate.
     */
    protected int msgId;
    protected int visibleCount = 0;
    protected int firstVisible = 0;
    protected int loadedCount = 0;
    FunctionInfo tradeConfig;

    protected boolean pendingFlag = false;

    /**
     * Kept index-aligned with dataMaps: the same index describes the same row, and the adapter
     * draws from this list.
     */
    protected ArrayList<TradeListItemView.CellList> itemRows;
    /**
     * Raw column values per row, keyed by column id; refreshItems edits these and rebuilds the
     * matching itemRows entry.
     */
    protected ArrayList<Map<Integer, String>> dataMaps;

    /**
     * Does nothing in this class.
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * msg.obj must be a DataTable; it replaces the previous page before the rows are merged into
     * the list.
     */
    protected void handleData(Message msg) {
        showLoading(false);
        this.response = (DataTable) msg.obj;
        loadListData();
    }

    /**
     * msg.obj must be a non-null String; an empty string only clears the loading state with no
     * dialog.
     */
    protected void handleError(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR");
        showLoading(false);
        String errorInfo = (String) msg.obj;
        if (errorInfo.length() > 0) {
            DialogUtil.showAlert(this.context, "提示", errorInfo);
        }
    }

    /**
     * The dialog appears only while the activity is not finishing and app.tradeLoginDone is set;
     * it cannot be cancelled, so the only way out is the button that runs
     * QueryActivityReloadListener.
     */
    protected void handleDisconnect(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        showLoading(false);
        if (!isFinishing() && this.app.tradeLoginDone) {
            new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new QueryActivityReloadListener(this)).create().show();
        }
    }

    /**
     * Same guard as the disconnect case; this dialog can be cancelled, and its button runs
     * QueryActivityRetryListener.
     */
    protected void handleLock(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_LOCK");
        showLoading(false);
        if (!isFinishing() && this.app.tradeLoginDone) {
            new AlertDialog.Builder(this.context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new QueryActivityRetryListener(this)).create().show();
        }
    }

    /**
     * Same guard again; the button runs QueryActivityRefreshListener.
     */
    protected void handleTimeout(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        showLoading(false);
        if (!isFinishing() && this.app.tradeLoginDone) {
            new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new QueryActivityRefreshListener(this)).create().show();
        }
    }

    /**
     * Called only when queryType is 1: end is today and start is one month back. The year, month
     * and day fields seed the picker dialogs, while startDate and endDate in yyyy/MM/dd are the
     * strings sendRequest sends.
     */
    void initDates() {
        YearMonthDay curDate = DateUtil.getToday();
        this.endYear = curDate.year;
        this.endMonth = curDate.month;
        this.endDay = curDate.day;
        YearMonthDay sMonth = DateUtil.getDateMonthsAgo(1);
        this.startYear = sMonth.year;
        this.startMonth = sMonth.month;
        this.startDay = sMonth.day;
        this.startDate = DateUtil.formatMonthsAgo(1, "yyyy/MM/dd");
        this.endDate = DateUtil.formatToday("yyyy/MM/dd");
        Button dateBtn = (Button) findViewById(R.id.btn_date_start);
        // The button's layout text is saved before the date is appended, so setDateText can
        // restore this prefix and add a new date instead of stacking dates.
        this.startDateText = dateBtn.getText().toString();
        dateBtn.setText(this.startDateText + DateUtil.formatMonthsAgo(1, "yyyy年MM月dd日"));
        Button dateBtn2 = (Button) findViewById(R.id.btn_date_end);
        this.endDateText = dateBtn2.getText().toString();
        dateBtn2.setText(this.endDateText + DateUtil.formatToday("yyyy年MM月dd日"));
        Logger.logDebug(TAG, "mDate_Start=" + this.startDate + ", mDate_End=" + this.endDate);
    }

    /**
     * Merges response into the list at startPos. A total of 0 first empties both lists. Rows stop
     * once startPos + index + 1 exceeds totalNum: with totalNum 120, startPos 100 and 50 rows,
     * indices 0 to 19 are written and the loop ends at index 20. A null buildRow result returns at
     * once, so the adapter is not told and no code lookup is sent.
     */
    protected void loadListData() {
        this.totalNum = this.app.queryTotalNum;
        if (this.totalNum == 0) {
            this.dataMaps.clear();
            this.itemRows.clear();
        }
        int num = this.response.getRowCount();
        Logger.logInfoTag(TAG, "loadListData num = " + num + ", mTotalNum = " + this.totalNum + ", mStartPos = " + this.startPos);
        StockItem[] stockList = new StockItem[num];
        int index = 0;
        while (index < this.response.getRowCount()) {
            // Guards against the page holding more rows than the server total says remain.
            if (this.startPos + index + 1 > this.totalNum) {
                break;
            }
            Map<Integer, String> buildRow = buildRow(index);
            if (buildRow == null) {
                Logger.logError(TAG, "loadDetailInfo = null");
                return;
            }
            // Replace when the slot already exists, so reloading a page at the same offset
            // overwrites rows instead of duplicating them; otherwise append.
            if (this.startPos + index < this.dataMaps.size()) {
                this.dataMaps.set(this.startPos + index, buildRow);
            } else {
                this.dataMaps.add(buildRow);
            }
            TradeListItemView.CellList buildItem = buildItem(buildRow);
            if (this.startPos + index < this.itemRows.size()) {
                this.itemRows.set(this.startPos + index, buildItem);
            } else {
                this.itemRows.add(buildItem);
            }
            // collect the codes whose names are looked up once the list is filled
            if (!QLMobile.isShMarket) {
                StockItem stock = new StockItem();
                String instrument_code = buildRow.get(8);
                Logger.logInfo("获取到的证券代码--->" + instrument_code);
                // A six-digit code starting with "6" gets market 1; any other code, or none, gets
                // 3. For example "600000" gives 1 and "000001" gives 3.
                if (instrument_code != null && instrument_code.startsWith("6") && instrument_code.length() == 6) {
                    stock.market = 1;
                } else {
                    stock.market = 3;
                }
                stock.code = buildRow.get(8);
                // A missing or empty code leaves a null slot in stockList for this row.
                if (stock.code == null || stock.code.length() <= 0) {
                    stockList[index] = null;
                } else {
                    stockList[index] = stock;
                }
            }
            index++;
        }
        this.listAdapter.notifyDataSetChanged();
        // Skipped for function 108. Only the first slot is tested: if it is null the whole lookup
        // is dropped, while with zero rows the request still goes out with a count of 0.
        if (!QLMobile.isShMarket && this.functionId != 108) {
            if (num > 0 && stockList[0] == null) {
                Logger.logError(TAG, "loadListData--->needn't query code and name!");
                return;
            }
            // Quote replies are routed to uiHandler rather than the trade handler.
            this.app.setHqHandler(this.uiHandler);
            // index is the number of rows actually processed, so it counts only the filled part of
            // stockList.
            RequestSender.sendRequest36Log(this.app.hqNet, stockList, index);
        }
    }

    /**
     * Restores the saved label prefix for the start or end button, then appends the date; for any
     * other button the date is appended to its current text. Picker months start at 0, hence month
     * + 1: month 0 is written as 1 before Utils.padTwoDigits.
     */
    public void setDateText(int viewID, int year, int month, int day) {
        Button dateButton = (Button) findViewById(viewID);
        if (dateButton == null) {
            return;
        }
        if (viewID == R.id.btn_date_start) {
            dateButton.setText(this.startDateText);
        } else if (viewID == R.id.btn_date_end) {
            dateButton.setText(this.endDateText);
        }
        dateButton.setText(dateButton.getText() + "" + year + "年" + Utils.padTwoDigits(month + 1) + "月" + Utils.padTwoDigits(day) + "日");
    }

    /**
     * Each view is looked up only while its field is null, so calling again does not rebuild
     * anything. Creating the list view also creates fresh itemRows and dataMaps and an adapter
     * that shares itemRows and posts to netHandler; the footer stays hidden until a request
     * starts.
     */
    protected void bindViews() {
        if (this.btnBack == null) {
            this.btnBack = (Button) findViewById(R.id.btn_back);
        }
        if (this.btnQuery == null) {
            this.btnQuery = (Button) findViewById(R.id.btn_query);
        }
        if (this.btnDateStart == null) {
            this.btnDateStart = (Button) findViewById(R.id.btn_date_start);
        }
        if (this.btnDateEnd == null) {
            this.btnDateEnd = (Button) findViewById(R.id.btn_date_end);
        }
        if (this.listView == null) {
            this.listView = (HVListView) findViewById(R.id.listview);
            this.itemRows = new ArrayList<>();
            this.dataMaps = new ArrayList<>();
            this.listAdapter = new TradeListAdapter(this.app, this.context, this.netHandler, this.listView, this.itemRows, 32);
            this.listView.setAdapter(this.listAdapter);
            this.listAdapter.setFooterVisible(false);
        }
        if (this.btnAnswer == null) {
            this.btnAnswer = (Button) findViewById(R.id.btn_answer);
            // Hidden, yet it still gets a click listener on every call below.
            this.btnAnswer.setVisibility(View.GONE);
        }
        this.btnAnswer.setOnClickListener(new TradeQueryOnlineServiceListener(this));
    }

    /**
     * Needs bindViews and loadConfig to have run first, since it uses the buttons, the list view
     * and tradeConfig. The date listeners are always created but attached only when queryType is
     * 1; subclasses may replace itemClickListener after calling this.
     */
    protected void bindListeners() {
        this.backClickListener = new TradeQueryCloseListener(this);
        this.btnBack.setOnClickListener(this.backClickListener);
        this.queryClickListener = new TradeQueryResetListener(this);
        this.btnQuery.setOnClickListener(this.queryClickListener);
        this.dateStartClickListener = new TradeQueryDialogOneListener(this);
        if (this.tradeConfig.head.queryType == 1) {
            this.btnDateStart.setOnClickListener(this.dateStartClickListener);
        }
        this.dateEndClickListener = new TradeQueryDialogTwoListener(this);
        if (this.tradeConfig.head.queryType == 1) {
            this.btnDateEnd.setOnClickListener(this.dateEndClickListener);
        }
        this.scrollListener = new QueryActivityScrollListener(this);
        this.listView.setOnScrollListener(this.scrollListener);
        this.itemClickListener = new QueryActivityItemClickListener(this);
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * act non-zero starts a fresh query, emptying both lists and resetting startPos to 0; act 0
     * keeps them, so the next page merges at the current startPos. A set tradeNotRequestFlag
     * swallows exactly one call and is cleared. When queryType is 1 and either date string is
     * empty, nothing is sent.
     */
    protected void sendRequest(int act) {
        if (this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
        } else if (this.tradeConfig.head.queryType == 1 && (this.startDate.length() == 0 || this.endDate.length() == 0)) {
            Logger.logError(TAG, "SendRequest: Date is null!");
        } else {
            Logger.logDebug(TAG, "SendRequest");
            if (act != 0) {
                this.dataMaps.clear();
                this.itemRows.clear();
                this.startPos = 0;
            }
            this.requesting = true;
            this.listAdapter.setFooterVisible(true);
            // The session's handler must point here before the request, or replies would reach
            // whichever screen set it last.
            this.app.tradeSession.setHandler(this.netHandler);
            FunctionInfo.ChangeIndexes userIndex = this.tradeConfig.head;
            // each message id has its own request form
            switch (userIndex.funcSub) {
                // Paged forms pass startPos and pageSize; forms 14, 15, 16, 55, 56 and 57 send no
                // paging values, and 115 and 137 send neither paging nor dates.
                case 9:
                    this.app.tradeSession.queryDeliveryList(this.startPos, this.pageSize, this.startDate, this.endDate);
                    return;
                case 14:
                    this.app.tradeSession.queryBankTransfer(this.startDate, this.endDate, "", 0);
                    return;
                case 15:
                    this.app.tradeSession.queryMoneyIn(this.startDate, this.endDate, "", 0);
                    return;
                case 16:
                    this.app.tradeSession.queryAssetSummary(this.startDate, this.endDate, 1, 0);
                    return;
                case 55:
                    TradeRequests.sendRequest55(this.app.tradeSession, this.app.accountData, "", "", "", "");
                    return;
                case 56:
                    TradeRequests.sendRequest56(this.app.tradeSession, this.app.accountData, "", "", "", "", this.startDate, this.endDate);
                    return;
                case 57:
                    TradeRequests.sendRequest57(this.app.tradeSession, this.app.accountData, "", "", "", this.startDate, this.endDate);
                    return;
                case 111:
                    this.app.tradeSession.queryDeliveryDetail("", 0, this.startPos, this.pageSize);
                    return;
                case 112:
                    this.app.tradeSession.queryCommission("", 0, this.startPos, this.pageSize);
                    return;
                case 113:
                    this.app.tradeSession.queryOptionPosition("", 0, 0, this.startPos, this.pageSize);
                    return;
                case 114:
                    this.app.tradeSession.queryTransferLimit("", 0, 0, this.startPos, this.pageSize);
                    return;
                case 115:
                    this.app.tradeSession.queryFundFlow(0);
                    return;
                case 117:
                    this.app.tradeSession.queryMarginRatio(0, this.startPos, this.pageSize);
                    return;
                case 118:
                    this.app.tradeSession.queryFeeRate(0, this.startPos, this.pageSize);
                    return;
                case 120:
                    this.app.tradeSession.placeOrder("", "", 0, 0, this.startPos, this.pageSize);
                    return;
                case 121:
                    this.app.tradeSession.modifyOrder("", "", 0, 0, this.startPos, this.pageSize);
                    return;
                case 124:
                    this.app.tradeSession.cancelOrder("", "", 0, 0, this.startPos, this.pageSize);
                    return;
                case 125:
                    this.app.tradeSession.queryCapitalFlow("", "", 0, 0, this.startPos, this.pageSize);
                    return;
                case 137:
                    this.app.tradeSession.queryCapitalDetail(0);
                    return;
                case 138:
                    this.app.tradeSession.queryDividend("", 0, 0, this.startPos, this.pageSize);
                    return;
                default:
                    // The generic form uses the setup's funcMain and funcSub; date fields and
                    // strings are sent only when queryType is 1, otherwise zeros and empty
                    // strings.
                    boolean showDate = true;
                    if (userIndex.queryType != 1) {
                        showDate = false;
                    }
                    if (showDate) {
                        this.app.tradeSession.sendRequestWithOptions(userIndex.funcMain, userIndex.funcSub, this.startPos, this.pageSize, userIndex.startDate, userIndex.endDate, this.startDate, this.endDate);
                        return;
                    } else {
                        this.app.tradeSession.sendRequestWithOptions(userIndex.funcMain, userIndex.funcSub, this.startPos, this.pageSize, 0, 0, "", "");
                        return;
                    }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: loadConfig must run before anything reads tradeConfig, bindViews before
        // initListHeader and bindListeners, which use listView and the buttons. The intent must
        // carry extras, since getExtras is dereferenced directly.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sh_trade_query_hvlist_base);
        this.app = (QLMobile) getApplication();
        this.context = this;
        Bundle extras = getIntent().getExtras();
        this.functionId = extras.getInt("function_id");
        loadConfig();
        this.queryType = extras.getInt("Type", 0);
        this.msgId = this.tradeConfig.head.funcSub;
        Logger.logDebug(TAG, "onCreate--->function_id = " + this.functionId + ", mMSGID = " + this.msgId);
        ((TextView) findViewById(R.id.title)).setText(this.tradeConfig.head.cTitle);
        bindViews();
        initListHeader();
        bindListeners();
        if (this.tradeConfig.head.queryType == 1) {
            initDates();
        } else {
            this.btnDateStart.setVisibility(View.GONE);
            this.btnDateEnd.setVisibility(View.GONE);
        }
        // Cleared so the first sendRequest below is not swallowed by a flag left set from
        // elsewhere.
        this.app.tradeNotRequestFlag = false;
        this.startPos = 0;
        // A non-zero act, so the first load starts from an empty list.
        sendRequest(1);
    }

    /**
     * Builds the header row from the list item layout: the first label goes in a fixed 100 dp
     * column and the rest in a scrollable area 100 dp per label. With 5 headers that is 100 dp
     * plus 400 dp. Labels of 8 or more characters use size 12, shorter ones 14.
     */
    protected void initListHeader() {
        LinearLayout head = (LinearLayout) findViewById(R.id.listheader);
        head.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.tradehv_list_item, (ViewGroup) null);
        LinearLayout item2 = (LinearLayout) item.findViewById(R.id.item1);
        LinearLayout item21 = (LinearLayout) item.findViewById(R.id.head);
        // 17 is Gravity.CENTER, the combination of horizontal and vertical centring.
        item.setVerticalGravity(17);
        item2.setVerticalGravity(17);
        item21.setVerticalGravity(17);
        ViewGroup.LayoutParams item2Layout = item2.getLayoutParams();
        item2Layout.width = DensityUtil.dpToPx(this.context, 100.0f);
        item2.removeAllViews();
        item2.setLayoutParams(item2Layout);
        item2.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams item21Layout = item21.getLayoutParams();
        // Null headers give this area a width of 0.
        item21Layout.width = DensityUtil.dpToPx(this.context, (this.headers == null ? 0 : this.headers.length - 1) * 100);
        item21.setLayoutParams(item21Layout);
        if (this.headers != null) {
            TextView tv = new TextView(this.context);
            // -2 is LayoutParams.WRAP_CONTENT for the height.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.context, 100.0f), -2, 17.0f);
            tv.setGravity(Gravity.CENTER);
            if (this.headers[0].length() >= 8) {
                tv.setTextSize(12.0f);
            } else {
                tv.setTextSize(14.0f);
            }
            tv.setText(this.headers[0]);
            item2.addView(tv, layoutParam);
            for (int i = 1; i < this.headers.length; i++) {
                TextView tv2 = new TextView(this.context);
                LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.context, 100.0f), -2, 17.0f);
                tv2.setGravity(Gravity.CENTER);
                if (this.headers[i].length() >= 8) {
                    tv2.setTextSize(12.0f);
                } else {
                    tv2.setTextSize(14.0f);
                }
                tv2.setText(this.headers[i]);
                item21.addView(tv2, layoutParam2);
            }
        } else {
            Logger.logError(TAG, "heads==null!");
        }
        head.addView(item);
        // The list view gets this header and its width so it can scroll the header along with the
        // rows.
        this.listView.mListHead = item21;
        this.listView.setWidth(item21Layout.width);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the setup for functionId and copies its header names, detail titles, detail ids,
     * id-title map and id groups into fields on the app object; buildRow, buildItem and
     * initListHeader read what is set here.
     */
    public void loadConfig() {
        this.tradeConfig = this.app.tradeConfig.loadFunction(this.functionId);
        this.headers = this.tradeConfig.unitNames;
        this.colunm_title_query = this.tradeConfig.customNames;
        this.colunm_id_query = this.tradeConfig.customIds;
        this.app.tradeChoiceNames = this.headers;
        this.app.tradeDetailNames = this.colunm_title_query;
        this.app.tradeDetailIds = this.colunm_id_query;
        this.app.tradeDetailMap = this.tradeConfig.idTitles;
        this.app.tradeCodeGroups = this.tradeConfig.unitIdGroups;
    }

    /**
     * Id 1 is the start picker, 2 the end picker, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            DatePickerDialog dlg_date_start = new DatePickerDialog(this, this.startDateListener, this.startYear, this.startMonth, this.startDay);
            return dlg_date_start;
        } else if (id != 2) {
            return null;
        } else {
            DatePickerDialog dlg_date_end = new DatePickerDialog(this, this.endDateListener, this.endYear, this.endMonth, this.endDay);
            return dlg_date_end;
        }
    }

    /**
     * Managed dialogs are built once per id, so the picker is reset here to the current fields
     * each time it is shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == 1) {
            ((DatePickerDialog) dialog).updateDate(this.startYear, this.startMonth, this.startDay);
        } else if (id == 2) {
            ((DatePickerDialog) dialog).updateDate(this.endYear, this.endMonth, this.endDay);
        }
    }

    /**
     * Returns null only for a null response or a negative row. Each configured column id is read
     * as a string, falling back to an int read when a NumberFormatException is thrown. Column 20
     * is then overwritten: a raw string, together with column 34, for functions 14000 to 14999,
     * 108 and 12900; a raw string for 10204 and 10205; otherwise an int that becomes 0 on failure
     * and also sets category. Column 7 is always replaced by its int value, 0 on failure.
     */
    protected Map<Integer, String> buildRow(int row) {
        if (this.response == null || row < 0) {
            return null;
        }
        this.response.seekRow(row);
        String item_content = new String();
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i < this.colunm_title_query.length; i++) {
            String title = this.colunm_title_query[i].toString();
            String content = new String();
            try {
                content = this.response.getString(this.colunm_id_query[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                content = String.valueOf(this.response.getInt(this.colunm_id_query[i]));
            }
            map.put(Integer.valueOf(this.colunm_id_query[i]), content);
            // item_content is only used for the debug log below.
            item_content = item_content + content + ",";
        }
        if ((this.functionId >= 14000 && this.functionId <= 14999) || this.functionId == 108 || this.functionId == 12900) {
            map.put(20, this.response.getString(20));
            map.put(34, this.response.getString(34));
        } else if (this.functionId != 10204 && this.functionId != 10205) {
            try {
                this.category = this.response.getInt(20);
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
                this.category = 0;
            }
            map.put(20, String.valueOf(this.category));
        } else {
            map.put(20, this.response.getString(20));
        }
        int gudongdaima = 0;
        try {
            gudongdaima = this.response.getInt(7);
        } catch (NumberFormatException e3) {
            e3.printStackTrace();
        }
        map.put(7, String.valueOf(gudongdaima));
        Logger.logDebug(TAG, item_content + ",");
        Logger.logDebug(TAG, "mmlb = " + this.category);
        return map;
    }

    /**
     * Column 20 sets the colour for the whole row; a missing or non-numeric value gives category 0
     * and thus black. Cells follow the order of tradeConfig.unitIds at 100 dp each, and an id
     * absent from the map gives a null cell value.
     */
    protected TradeListItemView.CellList buildItem(Map<Integer, String> dataItem) {
        TradeListItemView.CellList itemRow = new TradeListItemView.CellList();
        String mmdm = dataItem.get(20);
        try {
            this.category = Integer.parseInt(mmdm);
        } catch (Exception e) {
            e.printStackTrace();
            this.category = 0;
        }
        int color = colorForType(this.category);
        Logger.logDebug(TAG, "getListData--->mmlb = " + this.category);
        int item_width = DensityUtil.dpToPx(this.context, 100.0f);
        for (int col = 0; col < this.tradeConfig.unitIds.size(); col++) {
            itemRow.addItem(dataItem.get(this.tradeConfig.unitIds.get(col)), item_width, color);
        }
        return itemRow;
    }

    /**
     * Types 1, 5, 48 and 50 are red; 2, 6, 49 and 51 are green. Anything else is opaque black.
     */
    public int colorForType(int buyOrSell) {
        if (buyOrSell != 1 && buyOrSell != 5 && buyOrSell != 48 && buyOrSell != 50) {
            if (buyOrSell != 2 && buyOrSell != 6 && buyOrSell != 49 && buyOrSell != 51) {
                return Color.BLACK;
            }
            return TradeColors.GREEN;
        }
        return TradeColors.RED;
    }

    /**
     * Only false does anything: it clears requesting and hides the footer; true is ignored.
     */
    protected void showLoading(boolean isLoad) {
        if (!isLoad) {
            if (this.requesting) {
                this.requesting = false;
            }
            if (this.listAdapter != null) {
                this.listAdapter.setFooterVisible(false);
            }
        }
    }

    /**
     * For each quote record, every row whose column 8 equals the record's stockName field gets
     * column 9 set to its stockCode if column 9 is empty, and is then rebuilt. Every row must hold
     * a column 8 value, since compareTo is called on it. This costs records times rows
     * comparisons.
     */
    protected void refreshItems() {
        int size = this.app.getQuoteRecords().size();
        for (int i = 0; i < size; i++) {
            QuoteRecord record = this.app.getQuoteRecords().get(i);
            for (int index = 0; index < this.dataMaps.size(); index++) {
                Map<Integer, String> dataMap = this.dataMaps.get(index);
                if (dataMap.get(Integer.valueOf(8)).compareTo(record.stockName) == 0) {
                    String stock_name = dataMap.get(9);
                    if (stock_name == null || stock_name.length() <= 0) {
                        dataMap.put(9, record.stockCode);
                    }
                    this.itemRows.set(index, buildItem(dataMap));
                }
            }
        }
        this.listAdapter.notifyDataSetChanged();
    }
}
