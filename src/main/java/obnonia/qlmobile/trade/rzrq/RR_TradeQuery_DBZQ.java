/*
 * A query screen on the shared paged list base that asks the trade session for its records through
 * queryDeliveryDetail, with no date range. onCreate sets requestId and requestType, runs
 * loadConfig, bindViews, buildHeader and bindListeners in that order, and then sends the first
 * request. getRowData turns row i of result into a map keyed by keys. openDetail shows the tapped
 * row of rowDataList in TradeDetailActivity.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HVList_Base;

public class RR_TradeQuery_DBZQ extends SH_TradeQuery_HVList_Base {

    @Override
    protected void bindViews() {
        super.bindViews();
        queryButton.setText("刷新");
        startDateButton.setVisibility(View.GONE);
        endDateButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Row taps go to a DbzqItemClickListener that holds this activity.
        itemClickListener = new DbzqItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    /***************************************************************************
     * Lifecycle Callbacks
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestId = 10111;
        this.requestType = 111;
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        // The flag is cleared first because sendRequest returns without sending while it is set; i
        // = 1 then starts from an empty list.
        app.tradeNotRequestFlag = false;
        startPos = 0;
        sendRequest(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void sendRequest(int i) {
        if (app.tradeNotRequestFlag) {
            app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeQuery_DBZQ", "SendRequest");
        if (i != 0) {
            rowDataList.clear();
            itemList.clear();
            startPos = 0;
        }
        loading = true;
        adapter.setFooterVisible(true);
        // The handler goes on the trade session before the query, so the reply arrives here.
        app.tradeSession.setHandler(handler);
        app.tradeSession.queryDeliveryDetail("", 0, startPos, pageSize);

        Logger.logDebug("RR_TradeQuery_DBZQ", "mStartPos = " + startPos + ", mRequestNum = " + pageSize);
    }

    @Override
    protected Map<String, String> getRowData(int i) {
        if (result == null || i < 0) {
            return null;
        }
        result.seekRow(i);
        Map<String, String> cellMap = new HashMap<String, String>();
        for (int j = 0; j < keys.length; j++) {
            String key = keys[j].toString();
            String value = new String();

            // fields 7 and 23 are read as integers
            if ((showids[j] == 7) || (showids[j] == 23)) {
                value = String.valueOf(result.getInt(showids[j]));
            } else {
                value = result.getString(showids[j]);
            }
            cellMap.put(key, value);
        }
        return cellMap;
    }

    @Override
    protected TradeListItemView.CellList buildItem(Map<String, String> cellMap) {
        TradeListItemView.CellList result = super.buildItem(cellMap);

        return result;
    }

    @Override
    protected void openDetail(Message msg) {
        this.app.detailMap = rowDataList.get(msg.arg1);
        this.app.detailKeys = this.keys;
        detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }

}
