/*
 * Shows a paged, refreshable list whose rows come from tradeSession.queryCapitalFlow, with a
 * detail screen per row. onCreate stores request ids 10125 and 125, builds the views, header and
 * listeners, then requests the first page. Before each query the shared trade session is given
 * this screen's handler, so its reply lands here. getRowData turns one result row into a map under
 * the names in keys, and openDetail passes the tapped row to TradeDetailActivity.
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

public class RR_TradeQuery_RQMX extends SH_TradeQuery_HVList_Base {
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
        // Replaces any listener the base set with this screen's own, built around this activity,
        // and installs it on the list.
        this.itemClickListener = new RqmxItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestId      = 10125;
        this.requestType    = 125;
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        // Reset before the first sendRequest, which would otherwise swallow a flag left set by
        // another screen and skip the query.
        this.app.tradeNotRequestFlag = false;
        this.startPos       = 0;
        sendRequest(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void sendRequest(int bFirstPage) {
        // A set flag cancels exactly one call: it is cleared here and nothing is sent.
        if(this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeQuery_RQMX","SendRequest");
        // Nonzero means first page: rows are dropped and startPos goes back to 0. With 0, both
        // stay as they are.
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
        // The handler is attached just before the query so the shared trade session answers this
        // screen.
        this.app.tradeSession.setHandler(this.handler);
        // The last two arguments are the offset and the page size; the empty strings and zeros are
        // passed unchanged on every call.
        this.app.tradeSession.queryCapitalFlow("","",0,0,this.startPos,this.pageSize);
        Logger.logDebug("RR_TradeQuery_RQMX","mStartPos = "+this.startPos+", mRequestNum = "+this.pageSize);
    }

    @Override
    protected Map<String, String> getRowData(int i) {
        Map<String, String> rowData;
        // No row for a null result or a negative index; a too-large index is not checked before
        // seekRow.
        if (this.result == null || i < 0)
            rowData = null;
        else {
            this.result.seekRow(i);
            // A new map each call; if keys holds the same text twice, the later column overwrites
            // the earlier one.
            rowData = new HashMap<String, String>();

            for (int j = 0; j < keys.length; j++) {
                String k = keys[j].toString();
                String v = new String();
                // showids is indexed by the same j as keys. Ids 6 and 7 are read as ints and
                // turned into text, e.g. 42 becomes "42"; other ids are read as strings.
                v = (showids[j] == 7 || showids[j] == 6) ? String.valueOf(this.result.getInt(showids[j]))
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
        // The tapped row's index comes in msg.arg1 and is not bounds-checked. Row data and keys go
        // through app fields, not the intent extras.
        this.app.detailMap = rowDataList.get(msg.arg1);
        this.app.detailKeys = this.keys;
        this.detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Title","详细");
        this.detailIntent.putExtras(extras);
        startActivity(detailIntent);
    }
}
