/*
 * Lists account query rows page by page, keeps only those whose market code is 12, and shows them
 * in a two-part scrolling table whose columns come from a function config. onFinishInflate runs
 * initFuncConfig, initList, initHeader and initScrollListener in that order. requestData then
 * queries a page of pageSize rows, and onMessage with arg1 7 hands the reply table to
 * loadListData. loadListData fills detailRows, summaryRows and rowItems at absolute positions
 * (startIndex plus the offset in the page), then asks for quotes on the listed codes;
 * applyStockNames later writes names into the detail rows and redraws them. sideType carries a
 * row's side from loadDetail to buildRow, and colorCells keeps each order number's colour so
 * redrawn rows keep it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;

public class HGT_TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base {
    /**
     * Column titles from the function config. The first goes in the fixed left header cell and the
     * rest in the scrolling part, so its length sets the scrolling width.
     */
    protected CharSequence[] heads;
    /**
     * Parallel to fieldIds: detailKeys[j] is the map key for the value read from column
     * fieldIds[j] in loadDetail. The loop runs over detailKeys.length, so fieldIds must be at
     * least as long.
     */
    protected CharSequence[] detailKeys;
    protected int[] fieldIds;
    /**
     * Summary keys, parallel to ints. Index 0 pairs with column 7, the market code that
     * loadSummary checks on its first pass.
     */
    private static final CharSequence[] fields = new CharSequence[] {
            "市场代码", "买卖类别", "交易盘别", "改单标志", "交易币种"};
    /**
     * Column read for each entry of fields at the same index; of these, only 49 is read as an
     * integer in loadSummary and the rest as strings.
     */
    private static final int[] ints = new int[] {
            7, 20, 60, 49, 6 };
    protected TradeTabHost_Base hostActivity;
    /**
     * Rows handed to the adapter. Like detailRows and summaryRows, it is indexed by absolute row
     * position, so all three stay in step.
     */
    public ArrayList<TradeListItemView.CellList> rowItems;
    public ArrayList<Map<String, String>> detailRows;
    public ArrayList<Map<String, String>> summaryRows;
    FunctionInfo knConfig;
    /**
     * Subclasses set this before onFinishInflate, because initFuncConfig loads the config by this
     * id; it stays 0 otherwise.
     */
    public int funcId = 0;
    public HVListView listView;
    /**
     * Side code (column 20) of the row last read by loadDetail. buildRow with type 0 reads it, so
     * loadDetail must run for the same row just before.
     */
    protected int sideType;

    protected Intent intent = null;
    protected int visibleItemCount = 0;
    protected int totalItemCount = 0;
    protected int lastItemIndex = 0;

    /**
     * Set by requestData and cleared, together with the list footer, by the next onMessage.
     */
    protected boolean isLoading = false;
    protected int pageSize = 50;
    /**
     * Row offset of the page being fetched; loadListData writes its rows at startIndex plus their
     * offset in the reply.
     */
    protected int startIndex = 0;
    /**
     * Copied from app.queryTotalNum on each load; rows past this count are not listed.
     */
    protected int totalCount;
    /**
     * Starts empty and is replaced by each reply table in onMessage.
     */
    protected DataTable dataSet = new DataTable();

    /**
     * Holds one entry for each order number cell built with type 0; it is cleared only when
     * loadListData runs with startIndex 0.
     */
    private List<ColoredCell> colorCells = new ArrayList<ColoredCell>();
    /**
     * Given to the adapter and registered on the trade session; refreshHandler is installed for
     * quote replies in loadListData.
     */
    Handler requestHandler = new HgtChangeOrderMessageHandler(this);
    Handler refreshHandler = new HgtChangeOrderRefreshHandler(this);
    protected AbsListView.OnScrollListener scrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;

    /**
     * Pairs a cell value with the colour it was first drawn in, so a later rebuild with type 1 can
     * draw the row in the same colour.
     */
    class ColoredCell{
        String value;
        int color;
        public ColoredCell(String value, int color){
            this.value = value;
            this.color = color;
        }
    }

    /**
     * Moves the table cursor to row i and builds a map keyed by detailKeys. Columns 22 and 38 are
     * read as integers and stored as text; the others are read as strings. Returns null for a null
     * table or a negative index.
     */
    protected Map<String, String> loadDetail(int i) {
        if (dataSet == null || i < 0)
            return null;
        dataSet.seekRow(i);
        Map<String, String> map = new HashMap<String, String>();
        for (int j=0; j<detailKeys.length; j++) {
            String key = detailKeys[j].toString();
            String value = new String();
            if (fieldIds[j] == 22
                    || fieldIds[j] == 38) {
                value = String.valueOf(dataSet.getInt(fieldIds[j]));
            } else {
                value = dataSet.getString(fieldIds[j]);
            }
            map.put(key, value);
        }
        // Side effect read by buildRow: each call overwrites sideType with this row's side.
        sideType = dataSet.getInt(20);
        return map;
    }

    /**
     * Builds the summary map for row i from fields and ints. Returns null when the market code is
     * not 12, which makes loadListData skip the row.
     */
    protected Map<String, String> loadSummary(int i) {
        Logger.logDebug("TAG"," ------ 4444");
        if (dataSet == null || i < 0)
            return null;
        Logger.logDebug("TAG"," ------ 55555");
        dataSet.seekRow(i);
        Map<String, String> map = new HashMap<String, String>();
        for (int j=0; j<fields.length; j++) {
            String key = fields[j].toString();
            String value = new String();
            // only rows of market type 12 are listed
            if (ints[j] == 7) {
                int type = dataSet.getInt(ints[j]);
                Logger.logDebug("TAG", " ----- type = " + type);
                if (type != 12) {
                    return null;
                }
            }
            // Of these ids, only 49 appears in ints, so 改单标志 holds its integer as text; 24 and 25
            // never match here.
            if (ints[j] == 25 || ints[j] == 24 || ints[j] == 49) {
                value = String.valueOf(dataSet.getInt(ints[j]));
            } else {
                value = dataSet.getString(ints[j]);
            }
            map.put(key, value);
        }

        Logger.logDebug("TAG"," ------ 66666 map = " + map);

        return map;
    }

    /**
     * Loads the config by funcId and copies its titles, keys, ids and id groups into app fields
     * for other screens. It must run before initList, initHeader and any buildRow call, since they
     * read heads and knConfig.
     */
    public void initFuncConfig(){
        knConfig = app.tradeConfig.loadFunction(funcId);
        Logger.logDebug("TAG", " ----- _func_id = " + funcId);
        heads = knConfig.unitNames;
        detailKeys = knConfig.customNames;
        fieldIds = knConfig.customIds;
        app.tradeChoiceNames = heads;
        app.detailKeys = detailKeys;
        app.tradeDetailIds = fieldIds;
        app.tradeCodeGroups = knConfig.unitIdGroups;
    }

    /**
     * Creates the lists and the adapter once; later calls keep the existing lists. The footer
     * stays hidden until a request starts.
     */
    protected void initList() {
        if (listView == null) {
            listView = (HVListView) findViewById(R.id.listview);

            rowItems = new ArrayList<TradeListItemView.CellList>();
            detailRows = new ArrayList<Map<String, String>>();
            summaryRows = new ArrayList<Map<String, String>>();
            adapter = new TradeListAdapter(app, context, requestHandler, listView, rowItems,
                    32);
            listView.setAdapter(adapter);

            adapter.setFooterVisible(false);
        }
    }


    /**
     * Needs listView from initList. Subclasses override this to attach more listeners after
     * calling it.
     */
    protected void initScrollListener(){
        scrollListener = new HgtChangeOrderScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * A pending skipNextRequest swallows exactly one call. A non-zero requestType restarts from
     * the first page, while 0 fetches the page at startIndex. A restart clears summaryRows along
     * with the other lists.
     */
    public void requestData(int requestType) {
        if (app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }

        Logger.logDebug("HGT_TradeBuySell_ChangeOrder_Base", "SendRequest");

        // Any non-zero type restarts at row 0 on empty lists. Type 0 keeps the rows, and the reply
        // is written at the current startIndex.
        if (requestType != 0) {
            detailRows.clear();
            summaryRows.clear();
            rowItems.clear();
            startIndex = 0;
        }
        // The footer stays visible until onMessage hides it on the reply.
        isLoading = true;
        adapter.setFooterVisible(true);
        // Registers this view's handler on the app-wide session before the query is sent.
        app.tradeSession.setHandler(requestHandler);
        app.tradeSession.queryAccountInfo(this.startIndex, this.pageSize);
    }

    /**
     * Builds the header as a fixed 100dp left cell for the first title and a scrolling row for the
     * rest. The scrolling row is handed to listView so its width matches the rows.
     */
    protected void initHeader() {
        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.listHeader);
        headerContainer.removeAllViews();
        LinearLayout headerItem = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.tradehv_list_item, null);
        LinearLayout leftHead = (LinearLayout) headerItem.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout) headerItem.findViewById(R.id.head);
        headerItem.setVerticalGravity(Gravity.CENTER);
        leftHead.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = leftHead.getLayoutParams();
        params.width = DensityUtil.dipToPx(context, 100.0F);
        leftHead.removeAllViews();
        leftHead.setLayoutParams(params);
        leftHead.setPadding(0, 0, 0, 0);
        params = head.getLayoutParams();
        Logger.logDebug("TAG", " ----- params = " + params);
        Logger.logDebug("TAG", " ----- heads = " + heads);
        // Every scrolling column is 100dp wide, e.g. 6 titles give 5 scrolling columns, 500dp
        // converted to pixels.
        params.width = DensityUtil.dipToPx(context, (heads.length-1) * 100) ;
        head.setLayoutParams(params);

        CharSequence[] headers = heads;

        if (headers != null) {
            TextView text = new TextView(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT, 17);
            text.setGravity(Gravity.CENTER);
            // Titles of 8 or more characters drop from 14 to 12 so they fit the 100dp cell.
            if (headers[0].length()>= 8) {
                text.setTextSize(12);
            } else {
                text.setTextSize(14f);
            }

            text.setText(headers[0]);
            leftHead.addView(text, llp);

            for (int i = 1; i < headers.length; i++) {
                text = new TextView(context);
                llp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT, 17);
                text.setGravity(Gravity.CENTER);
                if (headers[i].length()>= 8) {
                    text.setTextSize(12);
                } else {
                    text.setTextSize(14f);
                }


                text.setText(headers[i]);
                head.addView(text, llp);
            }
        } else {
            Logger.logError("HGT_TradeBuySell_ChangeOrder_Base", "heads==null!");
        }
        headerContainer.addView(headerItem);

        // params now holds the scrolling row's layout params (reassigned above), so the list width
        // is set to the scrolling columns' total width.
        listView.mListHead = head;
        listView.setWidth(params.width);
    }

    /**
     * Walks the reply table, skips rows that loadSummary rejects, and writes each kept row's
     * detail map, summary map and cells at position startIndex + xx, replacing an existing entry
     * or appending. It then redraws the list and requests quotes for the listed codes. A null
     * detail map returns at once, before the redraw and the quote request.
     */
    protected void loadListData() {
        // Saved colours are reset only for the first page, so later pages can still recover
        // colours from earlier ones.
        if (startIndex == 0)
            colorCells.clear();
        List<StockItem> stockCodes = new ArrayList<StockItem>();

        totalCount = app.queryTotalNum;
        // With a total of 0 the lists are emptied, and the loop below stops at once: for
        // startIndex 0 and xx 0, 1 > 0 breaks.
        if (totalCount == 0) {
            detailRows.clear();
            summaryRows.clear();
            rowItems.clear();
        }

        Logger.logDebug("HGT_TradeBuySell_ChangeOrder_Base", "loadListData total = "
                + totalCount + " : RecNum = " + dataSet.getRowCount());

        int recCount = dataSet.getRowCount();
        for (int xx = 0; xx < recCount; xx++) {
            // Stops at the first row past the server total, e.g. startIndex 50 and total 53 keep
            // only xx 0..2. The adapter refresh and the quote request below still run.
            if (startIndex + xx + 1 > totalCount) {
                Logger.logDebug("TAG"," ------ 1111");
                break;
            }

            Logger.logDebug("TAG"," ------ 2222");

            Map<String, String> map = this.loadSummary(xx);
            if (map != null) {
                Logger.logDebug("TAG"," ------ 3333");
                // Runs after loadSummary on the same row and before buildRow, so sideType holds
                // this row's side when the row is coloured.
                Map<String, String> detailMap = this.loadDetail(xx);
                if (detailMap == null) {
                    Logger.logError("HGT_TradeBuySell_ChangeOrder_Base", "loadDetailInfo = null");
                    return;
                }
                // After a restart the lists are empty and each row is appended. Fetching the same
                // page again overwrites rows at the same positions.
                if (startIndex + xx < detailRows.size()) {
                    detailRows.set(startIndex + xx, detailMap);
                } else {
                    detailRows.add(detailMap);
                }
                if (startIndex + xx < summaryRows.size()) {
                    summaryRows.set(startIndex + xx, map);
                } else {
                    summaryRows.add(map);
                }
                TradeListItemView.CellList item = buildRow(detailMap, 0);
                if (startIndex + xx < rowItems.size())
                    rowItems.set(startIndex + xx, item);
                else
                    rowItems.add(item);
                // Every listed code is requested with market 1, using the code under 证券代码 in the
                // detail map.
                StockItem stock = new StockItem();
                stock.market = 1;
                stock.code = detailMap.get("证券代码");
                stockCodes.add(stock);
            }
        }

        adapter.notifyDataSetChanged();

        StockItem[] request = stockCodes.toArray(new StockItem[stockCodes.size()]);
        // Quotes are requested only when at least one row was listed.
        if (request != null && request.length > 0 && recCount > 0) {
            // Quote replies are routed to refreshHandler by installing it on the app before the
            // request goes out.
            app.setHqHandler(refreshHandler);
            RequestSender.sendRequest36Log(app.hqNet, request, request.length);
        }
    }

    /**
     * requestType 0 colours by sideType: 2 green, 1 red, otherwise opaque black. Type 1 recovers
     * the colour saved in colorCells. Every cell is 100dp wide, and columns follow
     * knConfig.unitIds order.
     */
    protected TradeListItemView.CellList buildRow(Map<String, String> map, int requestType){
        TradeListItemView.CellList row = new TradeListItemView.CellList();
        int color = Color.BLACK;

        if (requestType == 0){
            if(sideType == 2){
                color = TradeColors.GREEN;
            } else if(sideType == 1){
                color = TradeColors.RED;
            }
        }else if(requestType == 1){
            color = resolveColor(map);
        }

        int size = DensityUtil.dipToPx(context, 100.0F);
        String name;

        for (int index = 0; index < knConfig.unitIds.size(); index++) {
            // Each column title is looked up from the column id and used as the key into map. A
            // title that is not one of the detail keys gives a null cell.
            name = knConfig.idTitles.get(knConfig.unitIds.get(index));
            // Only type 0 records colours, so a rebuild with type 1 adds no duplicate entries to
            // colorCells.
            if (requestType == 0 && TextUtils.equals(name,"委托编号"))
                colorCells.add(new ColoredCell(map.get(name), color));

            row.addItem(map.get(name), size, color);
        }
        return row;
    }

    /**
     * Returns 1 or 2 from the row's 买卖类别 entry and -1 for any other value. position must be below
     * summaryRows.size(). An empty key also resets selectedSide to -1.
     */
    protected int getBuySellType(int position) {
        if (position < 0)
            return -1;
        Iterator<Map.Entry<String, String>> iter = summaryRows.get(position).entrySet().iterator();
        for (; iter.hasNext();) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            // HashMap order is unspecified, so whether an empty key is met before 买卖类别 depends on
            // iteration order.
            if (key.length() <= 0) {
                Logger.logError("HGT_TradeBuySell_ChangeOrder_Base","mmlb is null!");
                return selectedSide = -1;
            }
            if (key.compareTo("买卖类别") == 0) {
                try {
                    int buysellflag = Integer.valueOf(value);
                    if (buysellflag == 1)
                        return 1;
                    else if (buysellflag == 2)
                        return 2;
                    // Any other number moves on. A map holds 买卖类别 once, so the loop then ends and
                    // -1 is returned.
                    continue;
                } catch (NumberFormatException e) {
                    Logger.logError("HGT_TradeBuySell_ChangeOrder_Base",
                            "mmlb is not number! value = " + "\"" + value + "\"");
                }
                break;
            }
        }
        return -1;
    }



    /**
     * Goes back to the first page and empties the three lists, then redraws. colorCells keeps its
     * entries until the next first-page load clears them. Needs the adapter from initList.
     */
    public void resetList() {
        startIndex = 0;
        if (rowItems != null && rowItems.size() > 0) {
            rowItems.clear();
        }
        if (detailRows != null && detailRows.size() > 0) {
            detailRows.clear();
        }
        if (summaryRows != null && summaryRows.size() > 0) {
            summaryRows.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * getBuySellType sets this to -1 when a row has an empty key.
     */
    public int selectedSide = -1;

    // 代码缓存响应处理函数
    protected void applyStockNames() {

        // Each quote record is compared against every detail row, so the cost is records times
        // rows. A row whose 证券代码 equals the record's stockName gets the record's stockCode under
        // 证券名称. The row is then rebuilt with type 1, taking its colour from colorCells, because
        // sideType now holds only the last loaded row's side.
        int counter = app.getQuoteRecords().size();

        for (int m = 0; m < counter; m++) {

            QuoteRecord tempquoteInfo = app.getQuoteRecords().get(m);
            for (int i = 0; i < detailRows.size(); i++) {
                Map<String, String> map = detailRows.get(i);
                if (map.get("证券代码").compareTo(tempquoteInfo.stockName) == 0) {
                    map.put("证券名称", tempquoteInfo.stockCode);
                    rowItems.set(i, buildRow(map,1));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: the config feeds the list and the header, and listView must exist before
     * initHeader and initScrollListener use it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
        initFuncConfig();
        initList();
        initHeader();
        initScrollListener();
    }

    public void setHostActivity(TradeTabHost_Base topActivity) {
        this.hostActivity = topActivity;
    }

    // 请求处理函数
    protected void onMessage(Message message) {
        // The footer is hidden on any reply, including ones that carry no table.
        if (isLoading) {
            isLoading = false;
            adapter.setFooterVisible(false);
        }
        // arg1 7 carries a DataTable to list; 28 and 31 only redraw the current rows.
        if (message.arg1 == 7) {
            dataSet = (DataTable) message.obj;
            loadListData();
        } else if (message.arg1 == 28) {
            adapter.notifyDataSetChanged();
        } else if (message.arg1 == 31) {
            adapter.notifyDataSetChanged();
        }
    }

    // 为打开详细信息页面！
    protected void openDetail(Message message) {
        // arg1 is used as the row index into detailRows. The row and the keys are placed on app
        // before TradeDetailActivity is started from hgtBuySellActivity with the title 委托详细.
        app.detailMap = detailRows.get(message.arg1);
        app.detailKeys = detailKeys;
        intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "委托详细");
        intent.putExtras(bundle);
        this.app.hgtBuySellActivity.startActivity(intent);
    }

    /**
     * Compares each configured column's value in map with every saved cell, and the last match
     * wins. For example, a saved cell ("A1001", red) colours a row whose 委托编号 is A1001 in red.
     * Returns black when nothing matches.
     */
    private int resolveColor(Map<String, String> map){
        int color = Color.BLACK;

        String name;
        for (int index = 0; index < knConfig.unitIds.size(); index++) {
            name = knConfig.idTitles.get(knConfig.unitIds.get(index));
            for(ColoredCell cell : colorCells){
                if(TextUtils.equals(cell.value, map.get(name))){
                    color = cell.color;
                }
            }
        }

        return color;
    }
    /**
     * Used when the view is created in code; activity is set to app.hgtBuySellActivity.
     */
    public HGT_TradeBuySell_ChangeOrder_Base(Context context) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        activity = this.app.hgtBuySellActivity;
    }

    /**
     * Used for inflation from XML; activity is set to app.mainTabHost instead.
     */
    public HGT_TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        activity = this.app.mainTabHost;
    }
}
