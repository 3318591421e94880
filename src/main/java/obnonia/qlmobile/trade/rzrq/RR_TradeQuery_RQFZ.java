/*
 * Lists rows fetched page by page with tradeSession.queryTransferLimit, behind a refresh button,
 * and opens a detail screen for a tapped row. onCreate sets request ids 10114 and 114, runs the
 * view, header and listener setup, then sends the first-page request. Each request first points
 * the shared trade session's replies at this screen's handler. getRowData copies one result row
 * into a map keyed by the names in keys, and openDetail hands such a row to TradeDetailActivity.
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

public class RR_TradeQuery_RQFZ extends SH_TradeQuery_HVList_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestId      = 10114;
        this.requestType    = 114;
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        // Cleared before the first request; otherwise sendRequest would consume a flag left set
        // elsewhere and send nothing.
        this.app.tradeNotRequestFlag = false;
        this.startPos       = 0;
        sendRequest(1);
    }

    /**
     * Only delegates, so resuming does not re-query; the request is sent once from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void sendRequest(int bFirstPage) {
        // One-shot skip: a set flag is reset to false and this call sends nothing, so only the
        // following call queries.
        if(this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeQuery_RQFZ", "SendRequest");
        // Any nonzero value starts over. With 0, the existing rows and startPos are kept and the
        // query goes out with the current offset.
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
        // Set right before the query so the reply on the shared trade session reaches this screen's
        // handler.
        this.app.tradeSession.setHandler(this.handler);
        // startPos and pageSize are the last two arguments; after a first-page call startPos is 0
        // here.
        this.app.tradeSession.queryTransferLimit("",0,0,this.startPos,this.pageSize);
        Logger.logDebug("RR_TradeQuery_RQFZ","mStartPos = "+this.startPos+", mRequestNum = "+this.pageSize);
    }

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
        this.itemClickListener = new RqfzItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    @Override
    protected TradeListItemView.CellList buildItem(Map<String, String> map) {
        return super.buildItem(map);
    }

    @Override
    protected void openDetail(Message msg) {
        // msg.arg1 indexes rowDataList with no range check. The row and keys reach the detail
        // screen through fields on app, while the intent carries only the title.
        this.app.detailMap = rowDataList.get(msg.arg1);
        this.app.detailKeys = this.keys;
        this.detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Title", "详细");
        this.detailIntent.putExtras(extras);
        startActivity(detailIntent);
    }

    @Override
    protected Map<String, String> getRowData(int i) {
        Map<String, String> rowData;
        // Null for a missing result or a negative index; an index past the last row still goes to
        // seekRow.
        if (this.result == null || i < 0)
            rowData = null;
        else {
            this.result.seekRow(i);
            rowData = new HashMap<String, String>();

            for (int j = 0; j < keys.length; j++) {
                String k = keys[j].toString();
                String v = new String();
                // showids runs in step with keys and must be at least as long. Ids 6 and 7
                // come back as ints and are stored as text, e.g. 1500 as "1500"; the rest are read
                // as strings.
                v = (showids[j] == 7 || showids[j] == 6) ? String.valueOf(this.result.getInt(showids[j]))
                        : this.result.getString(showids[j]);
                rowData.put(k, v);
            }
        }

        return rowData;
    }
}
