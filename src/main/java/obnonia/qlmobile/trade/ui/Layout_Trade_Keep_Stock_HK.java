/*
 * Shows the account's stock holdings as a list whose first column stays fixed while the other
 * columns scroll sideways together. The constructor inflates the layout, loads the column setup
 * for function 107, builds the list and header, attaches listeners and sends the first request.
 * handleDataMessage stores the DataTable from a reply, and loadListData turns each row into a
 * display map, an extra-field map and a cell row, then asks for quotes. updateProfitLoss matches
 * the app's quote records against listed rows to fill in derived values. State is shared through
 * the application object, startPos and records, and columnInfo must be loaded before any header or
 * row is built.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.ui.DialogUtil;
import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import trade.request.AccountData;
import trade.request.TradeRequestSender;
import trade.request.TradeRequests;

public class Layout_Trade_Keep_Stock_HK extends LinearLayout {

    public static final String logTag = Layout_Trade_Keep_Stock_HK.class.getSimpleName();
    protected Context context;
    protected View rootView;
    protected Handler dataHandler;
    protected Handler resultHandler;
    /**
     * Set by sendRequest and cleared by setLoading(false) or by a type-10 data message.
     */
    protected boolean isRequesting;
    /**
     * Its tabIndex picks which request sendRequest sends, and handleDataMessage accepts data only
     * while it is 0.
     */
    protected TradeTabHost_Base hostActivity;
    protected int functionId = 0;

    /**
     * headers labels the header cells; keys is index-paired with keyIds, so keys[i] is the map key
     * for the field read with id keyIds[i] in loadDetailInfo.
     */
    protected CharSequence[] headers;
    protected CharSequence[] keys;
    /**
     * Indexed by absolute list position, which is startPos plus the record row; extendData and
     * itemViews use the same positions.
     */
    public ArrayList<Map<String, String>> listData;
    protected ArrayList<Map<String, String>> extendData;
    protected ArrayList<TradeListItemView.CellList> itemViews;
    protected Intent detailIntent = null;
    protected TradeListAdapter adapter;
    /**
     * Copied from app.queryTotalNum in loadListData; no position past it is filled.
     */
    protected int totalNum;
    protected QLMobile app;
    protected int visibleCount = 0;
    protected int firstVisiblePos = 0;
    protected int loadedCount = 0;
    /**
     * Row count asked for in each holdings query, starting at startPos.
     */
    protected int pageSize = 50;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * List position of the first record in the current reply; sendRequest resets it to 0 on a full
     * reload.
     */
    protected int startPos = 0;

    /**
     * The latest reply. Rows are chosen with seekRow and then read by field id.
     */
    protected DataTable records = new DataTable();
    protected HVListView listView;
    /**
     * Index-paired with extendTypes: each key stores the value read with the field id at the same
     * index, and "交易市场" later picks the quote market.
     */
    private static final CharSequence[] extendKeys = {"买卖类别","交易盘别","交易市场"};
    /**
     * Ids 20 and 60 are read as integers and 7 as a string.
     */
    private static final int[] extendTypes = {
            20,
            60,
            7
    };
    private Layout_Trade_Keep parentView;

    protected int[] keyIds;

    private TradeRequestSender tradeService;

    /**
     * The handlers, hostActivity and tradeService are set before initView because initView ends
     * with sendRequest, which uses all of them.
     */
    public Layout_Trade_Keep_Stock_HK(Context context, TradeTabHost_Base hostActivity) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.dataHandler = new KeepStockHkMessageHandler(this);
        this.resultHandler = new KeepStockHandler(this);
        this.context = context;
        this.hostActivity = hostActivity;
        this.tradeService = (TradeRequestSender) app.tradeSession;
        initView();
    }

    private void initView() {
        Logger.logInfo(logTag, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The null check keeps the layout from being inflated twice. getLayoutParams is non-null
        // here because addView gives the child default params.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_trade_keep_stock, null);
            addView(rootView);
            ViewGroup.LayoutParams curParams = rootView.getLayoutParams();
            curParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            curParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(curParams);
        }
        functionId = 107;
        Logger.logDebug(logTag, "initView--->function_id = " + functionId);
        // loadColumnInfo must run first, since initHeader reads headers and row building reads
        // keys and columnInfo. initListView must come before initHeader, which sets
        // listView.mListHead and its width.
        loadColumnInfo();
        initListView();
        initHeader();
        initListeners();
        sendRequest(1);
    }

    /**
     * Fills headers, keys and keyIds from the function's column setup, and also stores the same
     * arrays and maps on the application object.
     */
    public void loadColumnInfo() {
        columnInfo = app.tradeConfig.loadFunction(functionId);
        //列名数组
        headers = columnInfo.unitNames;
        keys = columnInfo.customNames;
        keyIds = columnInfo.customIds;

        app.tradeChoiceNames = columnInfo.unitNames;
        app.tradeDetailNames = columnInfo.customNames;
        app.tradeDetailIds = columnInfo.customIds;

        app.tradeDetailMap = columnInfo.idTitles;
        app.tradeCodeGroups = columnInfo.unitIdGroups;
    }

    /**
     * Runs only once. The adapter is given the same itemViews list that loadListData and
     * updateProfitLoss change, so it sees their edits after notifyDataSetChanged.
     */
    protected void initListView() {
        if (listView == null) {
            listView = (HVListView) rootView.findViewById(R.id.listview);
            itemViews = new ArrayList<>();
            listData = new ArrayList<>();
            extendData = new ArrayList<>();

            adapter = new TradeListAdapter(app, context, dataHandler, listView, itemViews, 32);
            listView.setAdapter(adapter);

        }
    }

    protected void initListeners() {
        scrollListener = new KeepStockHkScrollListener(this);
        listView.setOnScrollListener(scrollListener);

        itemClickListener = new KeepStockHkItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Rebuilds the header: headers[0] goes in a fixed 100dp first column, and the rest go in a
     * scrolling strip (headers.length - 1) * 100dp wide. For example, 6 headers give a 500dp
     * strip.
     */
    protected void initHeader() {
        LinearLayout headLayout = (LinearLayout) findViewById(R.id.listHeader);
        headLayout.removeAllViews();

        LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
        LinearLayout firstLayout = (LinearLayout) parentLayout.findViewById(R.id.item1);
        LinearLayout headerLinearlayout = (LinearLayout) parentLayout.findViewById(R.id.head);
        parentLayout.setVerticalGravity(Gravity.CENTER);
        firstLayout.setVerticalGravity(Gravity.CENTER);
        headerLinearlayout.setVerticalGravity(Gravity.CENTER);

        int firstWidth = DensityUtil.dip2px(context, 100);
        ViewGroup.LayoutParams firstItemParams = firstLayout.getLayoutParams();
        firstItemParams.width = firstWidth;
        firstLayout.removeAllViews();
        firstLayout.setLayoutParams(firstItemParams);
        firstLayout.setPadding(0, 0, 0, 0);
        
        int width = DensityUtil.dip2px(context, 100);
        int headerLayoutWidth = DensityUtil.dip2px(context, (headers.length - 1) * 100);
        ViewGroup.LayoutParams layoutParams = headerLinearlayout.getLayoutParams();
        layoutParams.width = headerLayoutWidth;
        headerLinearlayout.setLayoutParams(layoutParams);

        if (headers != null) {
            TextView headerTextView = new TextView(context);
            android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
            headerTextView.setGravity(Gravity.CENTER);
            // Labels of 8 or more characters are shown at 12sp, and shorter ones at 14sp.
            if (headers[0].length()>=8) {
                headerTextView.setTextSize(12f);
            }else{
                headerTextView.setTextSize(14f);
            }
            headerTextView.setText(headers[0]);
            firstLayout.addView(headerTextView, linearParams);

            for (int i = 1; i < headers.length; i++) {
                headerTextView = new TextView(context);
                linearParams = new android.widget.LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
                headerTextView.setGravity(Gravity.CENTER);
                //根据文字长度的大小来改变字体的大小
                if (headers[i].length()>=8) {
                    headerTextView.setTextSize(12f);
                }else{
                    headerTextView.setTextSize(14f);
                }

                headerTextView.setText(headers[i]);
                headerLinearlayout.addView(headerTextView, linearParams);
            }
        } else {
            Logger.logError(logTag, "heads==null!");
        }
        headLayout.addView(parentLayout);
        // The list is given the scrolling header strip and its pixel width so that header and rows
        // scroll together.
        listView.mListHead = headerLinearlayout;
        listView.setWidth(layoutParams.width);
    }

    protected void loadListData() {
        totalNum = app.queryTotalNum;
        Logger.logDebug(logTag, "mTotalNum = " + totalNum);
        // Old rows are dropped only when the server total is zero and the adapter is empty.
        // Otherwise rows are overwritten by position.
        if (totalNum == 0 && adapter.isEmpty()) {
            listData.clear();
            extendData.clear();
            itemViews.clear();
        }
        Logger.logDebug(logTag, "loadListData total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " + records.getRowCount());
        int recNum = records.getRowCount();
        StockItem[] stockItems = new StockItem[recNum];

        int i;
        // Record row i goes to list position startPos + i. For example, with startPos 50, row 3
        // replaces position 53 if it exists, or is appended if not.
        for (i = 0; i < recNum; i++) {
            // An early stop in this loop still refreshes the adapter and asks quotes for the rows
            // filled so far.
            if (startPos + i + 1 > totalNum)
                break;
            // Row i also indexes app.accountData.stocks, so loading stops when there are fewer
            // holdings than records.
            if (i >= app.accountData.stocks.size()) {
                Logger.logError(logTag, "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
                break;
            }

            Map<String, String> info = loadDetailInfo(i);
            if (info == null) {
                Logger.logError(logTag, "loadDetailInfo = null");
                break;
            }
            if (startPos + i < listData.size()) {
                listData.set(startPos + i, info);
            } else {
                listData.add(info);
            }

            Map<String, String> extendInfo = loadExtendInfo(i);
            if (extendInfo == null) {
                Logger.logError(logTag, "loadExtendInfo = null");
                break;
            }
            if (startPos + i < extendData.size())
                extendData.set(startPos + i, extendInfo);
            else
                extendData.add(extendInfo);

            // The row colour comes from the holding at the same index i.
            TradeListItemView.CellList item = buildListItem(info, app.accountData.stocks.get(i));
            if (startPos + i < itemViews.size()) {
                itemViews.set(startPos + i, item);
            } else {
                itemViews.add(item);
            }

            // pick the quote market code from the trading market of the position
            final int A_12 = 12;
            final int A_128 = 128;
            final int US = 16;
            stockItems[i] = new StockItem();
            // loadDetailInfo seeks row i again, so this reads the same row's code.
            String stockCode = loadDetailInfo(i).get("证券代码");
            stockItems[i].code = stockCode;
            String servertype = extendInfo.get("交易市场");
            if (TextUtils.isEmpty(servertype)) {
                servertype = 0 + "";
            }
            int servertypeInt = Integer.parseInt(servertype);
            if (servertypeInt == A_12) {
                stockItems[i].market = 1;
            } else if (servertypeInt == A_128) {
                stockItems[i].market = 2;
            } else if (servertypeInt == 3) {
                stockItems[i].market = 1;
            } else if (servertypeInt == 4) {
                stockItems[i].market = 2;
            } else if (!TextUtils.isEmpty(stockCode) && stockCode.matches("^[a-zA-Z]+$")) {
                stockItems[i].market = US;
            } else {
                stockItems[i].market = 3;
            }
        }
        adapter.notifyDataSetChanged();
        // The quote handler is registered before the request so the reply comes to this view.
        app.setHqHandler(resultHandler);
        // i is the number of rows actually filled, which can be less than the array length after
        // an early stop.
        RequestSender.sendRequest36Log(app.hqNet, stockItems, i);
    }

    /**
     * Clears the per-type totals first, then compares each quote record with each listed row by
     * code. Every match rewrites that row's derived columns and cell row.
     */
    protected void updateProfitLoss() {
        app.accountData.resetPrices();
        int quoteNum = app.getQuoteRecords().size();
        // The column titles for these field ids are the map keys written below.
        String rationStr = columnInfo.idTitles.get(9);
        String value = columnInfo.idTitles.get(34);
        DecimalFormat df = new DecimalFormat("0.00");

        for (int i = 0; i < quoteNum; i++) {
            QuoteRecord quoteRecord = app.getQuoteRecords().get(i);
            for (int j = 0; j < listData.size(); j++) {
                Map<String, String> map = listData.get(j);
                // The row's "证券代码" value is compared with quoteRecord.stockName, not stockCode.
                if (map.get("证券代码").compareTo(quoteRecord.stockName) == 0) {
                    // The holding is taken for the matched row j, which loadListData paired with
                    // accountInfo.stocks at index j - startPos.
                    int stockIndex = j - startPos;
                    if (stockIndex < 0 || stockIndex >= app.accountData.stocks.size()) {
                        continue;
                    }
                    AccountData.StockInfo stockInfo = app.accountData.stocks.get(stockIndex);
                    // An empty column is filled with the quote's remark, or with stockCode when
                    // the remark is empty.
                    if (TextUtils.isEmpty(map.get(rationStr))) {
                        map.put(rationStr, TextUtils.isEmpty(quoteRecord.remark) ? quoteRecord.stockCode : quoteRecord.remark);
                    }
                    long lastPrice = 0;
                    String priceStr;
                    // A zero priceD falls back to basePrice. Prices are integers scaled by 10000.
                    if (quoteRecord.priceD==0) {
                        lastPrice = quoteRecord.basePrice;
                    }else{
                        lastPrice = quoteRecord.priceD;
                    }
                    String changePrice = columnInfo.idTitles.get(26);
                    Logger.log("查询到的浮动盈亏 计算前--->" + map.get(columnInfo.idTitles.get(26)));
                    // The value is only computed when it is empty or "0.0": (last/10000 − cost) ×
                    // priceHigh. For example, last 125000, cost 10 and priceHigh 200 give 2500 −
                    // 2000 = 500.00.
                    if (TextUtils.isEmpty(map.get(columnInfo.idTitles.get(26))) || "0.0".equals(map.get(columnInfo.idTitles.get(26)))) {
                        priceStr = map.get(value);
                        if (priceStr != null && priceStr.length() > 0) {
                            double cbj = Double.parseDouble(priceStr);
                            double lastPriceDouble = lastPrice;
                            double changePriceDouble = lastPriceDouble / 10000.0 * stockInfo.priceHigh - cbj * stockInfo.priceHigh;
                            map.put(changePrice, df.format(changePriceDouble));
                        } else {
                            if (quoteRecord.priceD==0) {
                                lastPrice = quoteRecord.basePrice;
                            }else{
                                lastPrice = quoteRecord.priceD;
                            }
                            // With no cost value, the result is just last/10000 × priceHigh.
                            map.put(changePrice, df.format(lastPrice / 10000.0 * stockInfo.priceHigh));
                        }
                        Logger.log("查询到的浮动盈亏 计算后--->" + map.get(columnInfo.idTitles.get(26)));
                    }
                    String keepPriceStr = columnInfo.idTitles.get(41);
                    // The value is rounded to three decimals and then shown with two. For example,
                    // basePrice 123456 and priceHigh 100 give 1234.56.
                    double keepPriceDouble = Math.round(quoteRecord.basePrice / 10000.0 * stockInfo.priceHigh * 1000) / 1000.0;
                    map.put(keepPriceStr, df.format(keepPriceDouble));
                    // Only when the function is set to compute market value are the two value
                    // columns written and added into prices and priceChanges for the holding's
                    // type. Types outside the arrays are not added.
                    if (columnInfo.head.calcMarketValue) {
                        String yingkuiStr = columnInfo.idTitles.get(80);
                        int lastPriceInt = (int)lastPrice;
                        map.put(yingkuiStr, DensityUtil.formatPrice(lastPriceInt, lastPriceInt, quoteRecord.unitScale));

                        String rateKeepPriceStr = columnInfo.idTitles.get(81);
                        double rateKeepPrice = Math.round((stockInfo.priceHigh * lastPrice / 10000.0) * 1000) / 1000.0;
                        map.put(rateKeepPriceStr, df.format(rateKeepPrice));
                        if(stockInfo.type>=0&&stockInfo.type<app.accountData.prices.length){
                            app.accountData.prices[stockInfo.type]+=rateKeepPrice;
                            app.accountData.priceChanges[stockInfo.type]+=keepPriceDouble;
                        }
                    }
                    // The cell row at the matched position is rebuilt so its text and colour match
                    // the updated map.
                    itemViews.set(j, buildListItem(map, stockInfo));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setHostActivity(TradeTabHost_Base activity) {
        hostActivity = activity;
    }

    /**
     * Set by loadColumnInfo and read by header, row and profit code.
     */
    FunctionInfo columnInfo;
    /*
     * 转换详细行情数据为需要显示的数据
     *
     * @param row	记录行号
     */
    private Map<String, String> loadDetailInfo(int row) {
        // Returns null for a missing table or a negative row, which makes loadListData stop. Field
        // ids 21 and 22 are read as integers, falling back to the raw string if the number cannot
        // be parsed.
        if (records == null || row < 0)
            return null;
        records.seekRow(row);

        Map<String, String> res = new HashMap<>();

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            String value = new String();
            if (keyIds[i] == 21 || keyIds[i] == 22) {
                try {
                    value = String.valueOf(records.getInt(keyIds[i]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value = records.getString(keyIds[i]);
                }
            } else {
                value = records.getString(keyIds[i]);
            }
            res.put(key, value);
        }
        return res;
    }

    /*
	 * 转换详细行情数据为需要显示的数据
	 *
	 * @param row	记录行号
	 */
    protected Map<String,String> loadExtendInfo( int row ){
        // Builds the extra-field map for one row from extendKeys and extendTypes, and returns null
        // under the same conditions as loadDetailInfo.
        if( records == null || row < 0 )
            return null;
        records.seekRow(row);
        Map<String,String> res = new HashMap<>();
        for( int i = 0; i < extendKeys.length; i++ ){
            String key = extendKeys[i].toString();
            String value = new String();
            if( extendTypes[i] == 20 || extendTypes[i] == 60){
                value = String.valueOf(records.getInt(extendTypes[i]));
            }else{
                value = records.getString(extendTypes[i]);
            }
            res.put(key,value);
        }
        return res;
    }

    /**
     * Colours the whole row by comparing closePrice with priceOpen: green below, red above, black
     * when equal. Cells follow columnInfo.unitIds order, and each value is looked up by that id's
     * title.
     */
    protected TradeListItemView.CellList buildListItem(Map<String, String> info, AccountData.StockInfo stock) {
        TradeListItemView.CellList item = new TradeListItemView.CellList();
        float lastPrice = Utils.parseFloat(stock.closePrice);
        float costPrice = Utils.parseFloat(stock.priceOpen);
        Logger.logDebug(logTag, "getListData--->cbj = " + costPrice + ", zxj = " + lastPrice);
        int color = Color.BLACK;
        if (lastPrice < costPrice) {
            color = TradeColors.GREEN;
        } else if (lastPrice > costPrice) {
            color = TradeColors.RED;
        }
        int columnWidth = DensityUtil.dip2px(context, 100);
        for (int i = 0; i < columnInfo.unitIds.size(); i++) {
            String content = info.get(columnInfo.idTitles.get(columnInfo.unitIds.get(i)));
            item.addItem(content, columnWidth, color);
        }
        return item;
    }

    /**
     * Hides the loading footer before showing the lock notice.
     */
    public void handleLockMessage(Message msg) {
        Logger.logDebug(logTag, "proc_MSG_LOCK");
        setLoading(false);
        Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new KeepStockHkConfirmListener(this)).create();
        alertDialog.show();
    }

    public void handleDisconnectMessage(Message msg) {
        Logger.logDebug(logTag, "proc_MSG_DISCONNECT");
        setLoading(false);
        // The disconnect dialog cannot be cancelled, so it can only be left through its button.
        Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new KeepStockHkCloseListener(this)).create();
        alertDialog.show();
    }

    /**
     * Does nothing before trade login. A set tradeNotRequestFlag swallows exactly one call and is
     * cleared. A nonzero type clears the list and cell rows and restarts at position 0. Tab 1
     * sends request 54, and every other tab queries holdings from startPos.
     */
    public void sendRequest(int type) {
        if (!app.tradeLoginDone)
            return;
        if (app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug(logTag, "SendRequest--->i = " + type + ", mHostActivity.mActivtyStyle = " + hostActivity.tabIndex);
        if (type != 0) {
            listData.clear();
            itemViews.clear();
            startPos = 0;
        }

        isRequesting = true;

        adapter.setFooterVisible(true);
        tradeService.setHandler(dataHandler);
        if (hostActivity.tabIndex == 1) {
            TradeRequests.sendRequest54(tradeService, app.accountData, "", "", "", 0);
        } else {
            tradeService.queryHoldings(startPos, pageSize);
        }
    }

    /**
     * msg.arg1 is the list position. The row map and key array are handed to the detail screen
     * through the application object.
     */
    protected void openDetail(final Message msg) {
        Logger.logWarn(logTag, "pos: " + msg.arg1);
        app.detailMap = listData.get(msg.arg1);
        app.detailKeys = keys;
        detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "股票详细");
        detailIntent.putExtras(bundle);
        app.mainTabHost.startActivity(detailIntent);
    }

    /**
     * An empty error text shows no dialog; the footer is still hidden.
     */
    public void handleErrorMessage(Message msg) {
        Logger.logDebug(logTag, "proc_MSG_RET_ERROR");
        setLoading(false);
        String message = (String) (msg.obj);
        if (message.length() > 0) {
            DialogUtil.showAlert(context, "提示", message);
        }
    }

    /**
     * Only false has an effect, clearing the request flag and hiding the footer. True changes
     * nothing.
     */
    protected void setLoading(boolean value) {
        if (!value) {
            if (isRequesting)
                isRequesting = false;
            if (adapter != null)
                adapter.setFooterVisible(false);
        }
    }

    /**
     * Only code 10 is handled, and only on tab 0. The message's DataTable replaces records before
     * the rows are rebuilt.
     */
    protected void handleDataMessage(Message msg) {
        switch (msg.arg1) {
            case 10:
                if (hostActivity.tabIndex != 0)
                    return;
                if (isRequesting)
                    isRequesting = false;
                if (adapter != null)
                    adapter.setFooterVisible(false);

                records = (DataTable) msg.obj;
                loadListData();
                break;
        }
    }

    /**
     * Hides the loading footer before showing the timeout notice.
     */
    public void handleTimeoutMessage(Message msg) {
        Logger.logDebug(logTag, "proc_MSG_TIMEOUT");
        setLoading(false);
        Dialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new KeepStockHkDialogListener(this)).create();
        alertDialog.show();
    }

    public void setParentView(Layout_Trade_Keep parent) {
        parentView = parent;
    }
}
