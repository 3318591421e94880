/*
 * A holdings list view that loads records from the trade session one page at a time and fills
 * three lists by absolute position. onIndexChanged sends the page query with startPos and
 * pageSize. The reply comes to onMessageNotified with arg1 10, which stores the DataTable, runs
 * loadListData and then has the fund view send its own request. For each row, loadListData builds
 * a column map in dataList, a map of extra columns in hiddenList and coloured display cells in
 * itemList, all at index startPos + i. onMessageReceived takes a list position in arg1 and opens
 * the detail screen for that row of dataList.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeKeep_HVList_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import trade.request.AccountData.StockInfo;
import trade.request.TradeRequest;

public class RR_TradeKeep_Stock extends TradeKeep_HVList_Base {
    /**
     * The app's trade session cast to TradeRequest. Both constructors set it, and onIndexChanged
     * gives it timeoutHandler before every page query.
     */
    private TradeRequest requestSender;
    /**
     * Paired by index with extraColumnIds: name j becomes the key for the value read from column
     * extraColumnIds[j]. buildExtendMap loops over the names, so the two arrays must keep the same
     * length.
     */
    private static final CharSequence[] extraColumnNames = { "股东账号", "市场代码" };
    private static final int[] extraColumnIds = { 5, 7 };

    /**
     * Both constructors set the same requestType and requestSender, so a change to one must also
     * be made in the other.
     */
    public RR_TradeKeep_Stock(Context context) {
        super(context);
        requestType = 10006;
        requestSender = (TradeRequest) app.tradeSession;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug("RR_TradeKeep_Stock", "onFinishInflate");
    }

    @Override
    protected CellList buildItem(Map<String, String> cellMap, StockInfo stock) {
        CellList result = new CellList();

        float price = Utils.parseFloat(stock.closePrice);
        float preclose = Utils.parseFloat(stock.prevClose);
        int color;
        if (price < preclose) {
            color = TradeColors.GREEN;
        } else if (price > preclose) {
            color = TradeColors.RED;
        } else {
            color = Color.BLACK;
        }

        // Every cell gets a fixed width of 100 dip converted to pixels for this device, whatever
        // the screen width.
        int displayWidth = DensityUtil.dipToPx(context, 100.0F);

        for (int i = 0; i < app.tradeCodeIds.size(); i++) {
            String cellText = cellMap.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i)));
            result.addItem(cellText, displayWidth, color);
        }
        return result;
    }

    @Override
    protected void initListView() {
        if (listView == null) {
            listView = (HVListView) findViewById(R.id.listview);
            itemList = new ArrayList<CellList>();
            dataList = new ArrayList<Map<String, String>>();
            hiddenList = new ArrayList<Map<String, String>>();
            adapter = new TradeListAdapter(app, context, timeoutHandler, listView, itemList, 32);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void bindScrollListener() {
        super.bindScrollListener();
        // Row taps are routed to a KeepStockItemClickListener that holds this view; it is set
        // after the base binding has run.
        itemClickListener = new KeepStockItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onMessageNotified(Message msg) {
        // Only messages with arg1 10 are handled here. The fund view request goes out only
        // after the list has been filled.
        if (msg.arg1 == 10) {
            if (loading) {
                loading = false;
            }
            if (adapter != null) {
                // Hides the loading footer that onIndexChanged showed when the request went out.
                adapter.setFooterVisible(false);
            }
            // dataTable must be set before loadListData, because loadListData, buildRowMap and
            // buildExtendMap all read rows from it.
            dataTable = (DataTable) msg.obj;
            loadListData();
            Logger.logInfoTag("RR_TradeKeep_Stock", "fund SendRequest");
            app.rrKeepActivity.fundView.sendRequest(1);
        }
    }

    /**
     * Merges the page held in dataTable into the lists. totalNum comes from app.queryTotalNum and
     * caps how many absolute positions are filled.
     */
    protected void loadListData() {
        totalNum = app.queryTotalNum;
        Logger.logDebug("RR_TradeKeep_Stock", "mTotalNum = " + totalNum);
        // When the total is zero and the adapter shows nothing, all three lists are emptied before
        // the page is merged.
        if (totalNum == 0 && adapter.isEmpty()) {
            dataList.clear();
            hiddenList.clear();
            itemList.clear();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("loadListData");
        builder.append(" total = " + totalNum);
        builder.append(" : mStartPos = " + startPos);
        builder.append(" : RecNum = " + dataTable.getRowCount());
        Logger.logDebug("RR_TradeKeep_Stock", builder.toString());

        StockInfo stock;
        Map<String, String> cellMap;
        CellList cells;
        Map<String, String> extendMap;
        int screenWidth = app.displayMetrics.widthPixels;
        int w = screenWidth / 5;

        int recNum = dataTable.getRowCount();
        // Worked case: totalNum 25, startPos 20 and 10 rows returned. Rows i = 0..4 fill positions
        // 20..24, and at i = 5 the check 20 + 5 + 1 = 26 > 25 ends the loop.
        for (int i = 0; i < recNum; i++) {
            // 最大数据判断，确保最大数据不能大于请求条数
            if (startPos + i + 1 > totalNum) {
                break;
            }

            // Stock data is taken by page index i, not by absolute position, so a page with more
            // rows than app.accountData.stocks stops here. This return, like the two below, skips
            // notifyDataSetChanged for rows already written in this pass.
            if (i >= app.accountData.stocks.size()) {
                Logger.logError("RR_TradeKeep_Stock", "loadListData" + " i>=mMyApp.m_AccountInfo.stockInfo.size()");
                return;
            }
            stock = app.accountData.stocks.get(i);
            // 详细信息
            cellMap = buildRowMap(i);
            // Null comes back only when dataTable is null or i is negative.
            if (cellMap == null) {
                Logger.logError("RR_TradeKeep_Stock", "loadDetailInfo = null");
                return;
            }
            // Overwrite a row already held at this absolute position, otherwise append. Appending
            // lands at the right index only while size equals startPos + i, so pages must
            // arrive in order. The same holds for hiddenList and itemList below.
            if (startPos + i < dataList.size()) {
                dataList.set(startPos + i, cellMap);
            } else {
                dataList.add(cellMap);
            }
            // 隐藏信息
            extendMap = buildExtendMap(i);
            if (extendMap == null) {
                Logger.logError("RR_TradeKeep_Stock", "loadExtendInfo = null");
                return;
            }
            if (startPos + i < hiddenList.size()) {
                hiddenList.set(startPos + i, extendMap);
            } else {
                hiddenList.add(extendMap);
            }

            // The display cells use the column map just stored, plus the stock's prices for
            // colour.
            cells = buildItem(cellMap, stock);

            if (startPos + i < itemList.size()) {
                itemList.set(startPos + i, cells);
            } else {
                itemList.add(cells);
            }
        }
        // One notification is sent after the whole page, not one per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts each CellList back into its own slot, leaving the content unchanged, and then notifies
     * the adapter so the visible rows are drawn again.
     */
    protected void refreshItems2() {
        int screenWidth = app.displayMetrics.widthPixels;
        int w = screenWidth / 5;
        CellList item;
        for (int i = 0; i < itemList.size(); i++) {
            item = itemList.get(i);

            itemList.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The AttributeSet constructor is the one used when the view is inflated from a layout; it
     * sets the same fields as the one-argument constructor.
     */
    public RR_TradeKeep_Stock(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestType = 10006;
        requestSender = (TradeRequest) app.tradeSession;
    }

    /**
     * Seeks row i of dataTable and builds a map whose keys are the cellTexts entries. Each value
     * comes from the column number at the same index in columnWidths. If cellTexts repeats a key,
     * only the last value is kept. Returns null when dataTable is null or i is negative.
     */
    private Map<String, String> buildRowMap(int i) {
        if (dataTable == null || i < 0) {
            return null;
        }
        dataTable.seekRow(i);
        Map<String, String> cellMap = new HashMap<String, String>();
        for (int j = 0; j < cellTexts.length; j++) {
            String key = cellTexts[j].toString();

            StringBuilder value = new StringBuilder();
            // fields 21 and 22 are read as integers, falling back to their text
            if ((columnWidths[j] == 21) || (columnWidths[j] == 22)) {
                try {
                    value.append(dataTable.getInt(columnWidths[j]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value.append(dataTable.getString(columnWidths[j]));
                }
            } else {
                value.append(dataTable.getString(columnWidths[j]));
            }
            cellMap.put(key, value.toString());
        }
        return cellMap;
    }

    /**
     * Builds the hidden-column map for row i in the same way as buildRowMap, but from
     * extraColumnIds. With ids 5 and 7, both values are read through getString, since getInt
     * applies only to ids 20 and 60.
     */
    protected Map<String, String> buildExtendMap(int i) {
        if (dataTable == null || i < 0) {
            return null;
        }
        dataTable.seekRow(i);
        Map<String, String> extendMap = new HashMap<String, String>();
        for (int j = 0; j < extraColumnNames.length; j++) {
            String key = extraColumnNames[j].toString();

            StringBuilder value = new StringBuilder();
            if ((extraColumnIds[j] == 20) || (extraColumnIds[j] == 60)) {
                value.append(dataTable.getInt(extraColumnIds[j]));
            } else {
                value.append(dataTable.getString(extraColumnIds[j]));
            }
            extendMap.put(key, value.toString());
        }
        return extendMap;
    }

    @Override
    public void onIndexChanged(int i) {
        if (!app.tradeLoginDone) {
            return;
        }
        if (app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeKeep_Stock", "SendRequest" + "--->i = " + i);
        // loading and the footer are switched on here; onMessageNotified switches them off when
        // the reply arrives.
        loading = true;
        adapter.setFooterVisible(true);
        // A nonzero i restarts from the first record. Zero keeps the loaded rows and fetches the
        // next page from startPos.
        if (i != 0) {
            dataList.clear();
            itemList.clear();
            startPos = 0;
        }
        // The handler is attached before the query so the reply is delivered to this view.
        requestSender.setHandler(timeoutHandler);
        requestSender.queryTodayOrders(startPos, pageSize);
    }

    @Override
    protected void onMessageReceived(Message msg) {
        Logger.logWarn("RR_TradeKeep_Stock", "pos: " + msg.arg1);
        app.detailMap = dataList.get(msg.arg1);
        app.detailKeys = cellTexts;
        intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "股票详细");
        intent.putExtras(bundle);
        app.mainTabHost.startActivity(intent);
    }
}
