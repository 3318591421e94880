/*
 * Builds a paged list from tradeSession.placeOrder results, with refresh in place of query and the
 * date buttons hidden. onCreate sets request ids 10120 and 120, runs the view, header and listener
 * setup, then sends the first-page request. Every request first sets this screen's handler on the
 * shared trade session so the reply comes back here. getRowData maps a result row onto the names
 * in keys, reading ids 6, 7 and 26 as ints, and openDetail opens the tapped row in
 * TradeDetailActivity.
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

public class RR_TradeQuery_RZXY extends SH_TradeQuery_HVList_Base {
    @Override
    protected void bindViews() {
        super.bindViews();
        //设置“查询”按钮名称为“刷新”
        queryButton.setText("刷新");
        //隐藏开始时间和结束时间个入口
        startDateButton.setVisibility(View.GONE);
        endDateButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Swaps in this screen's own listener, built with this activity, after the base binding
        // and sets it on the list.
        this.itemClickListener = new RzxyItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestId      = 10120;
        this.requestType    = 120;
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        // Cleared before the first query so that query is not skipped by a flag set elsewhere.
        this.app.tradeNotRequestFlag = false;
        this.startPos       = 0;
        sendRequest(1);
    }

    @Override
    protected void onResume() {
        // Only delegates; resuming sends no request.
        super.onResume();
    }

    @Override
    public void sendRequest(int bFirstPage) {
        // One-time skip: the flag is cleared and this call returns without querying.
        if(this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeQuery_RZXY","SendRequest");
        // Nonzero clears both lists and restarts at offset 0; 0 keeps the rows and the current
        // startPos.
        if(bFirstPage != 0) {

            //清空数据
            this.rowDataList.clear();
            this.itemList.clear();

            //设置请求开始位置
            this.startPos = 0;
        }
        //显示进度条
        this.loading = true;
        this.adapter.setFooterVisible(true);
        // The handler goes on the shared trade session right before the query so the reply arrives
        // here.
        this.app.tradeSession.setHandler(this.handler);
        // The last two arguments carry the offset and the page size; the rest are fixed.
        this.app.tradeSession.placeOrder("","",0,0,this.startPos,this.pageSize);
        Logger.logDebug("RR_TradeQuery_RZXY","mStartPos = "+this.startPos+", mRequestNum = "+this.pageSize);
    }

    @Override
    protected Map<String, String> getRowData(int i) {
        Map<String, String> rowData;
        // Null when there is no result or the index is negative; an oversized index still goes to
        // seekRow.
        if (this.result == null || i < 0)
            rowData = null;
        else {
            this.result.seekRow(i);
            rowData = new HashMap<String, String>();

            for (int j = 0; j < keys.length; j++) {
                String k = keys[j].toString();
                String v = new String();
                // showids is indexed by the same j as keys and must be at least as long. Ids
                // 6, 7 and 26 are read as ints and stored as text, e.g. 800 as "800"; the rest are
                // read as strings.
                v = (showids[j] == 7 || showids[j] == 6 || showids[j] == 26) ? String.valueOf(this.result.getInt(showids[j]))
                        : this.result.getString(showids[j]);
                rowData.put(k, v);
            }
        }

        return rowData;
    }

    @Override
    protected TradeListItemView.CellList buildItem(Map<String, String> map) {
        return super.buildItem(map);
    }

    @Override
    protected void openDetail(Message msg) {
        // msg.arg1 indexes rowDataList unchecked. The row and its keys are passed through app,
        // while the intent holds only the title.
        this.app.detailMap = rowDataList.get(msg.arg1);
        this.app.detailKeys = this.keys;
        this.detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Title", "详细");
        this.detailIntent.putExtras(extras);
        startActivity(detailIntent);
    }
}
