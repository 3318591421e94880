/*
 * Shows a paged, refreshable list of rows from tradeSession.queryFeeRate, opening a detail screen
 * for a tapped row. onCreate sets requestType 118 and this class's own tradeFunctionId field to
 * 10118, runs view, header and listener setup, then sends the first-page request. Before each
 * query the shared trade session gets this screen's handler, so the reply reaches it. getRowData
 * turns one result row into a map under the names in keys, and openDetail passes a row to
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

public class RR_TradeQuery_YPC extends SH_TradeQuery_HVList_Base {
    //请求的业务号。
    public int tradeFunctionId = 10118;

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
        // This screen's listener, made with this activity, replaces the base one and is attached
        // to the list.
        this.itemClickListener = new YpcItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tradeFunctionId      = 10118;
        this.requestType    = 118;
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        // Cleared so the first sendRequest sends a query rather than consuming a leftover flag.
        this.app.tradeNotRequestFlag = false;
        this.startPos       = 0;
        sendRequest(1);
    }

    @Override
    protected void onResume() {
        // Only delegates; nothing is re-queried on resume.
        super.onResume();
    }

    @Override
    public void sendRequest(int bFirstPage) {
        // The flag cancels one call: it is reset and the method returns before querying.
        if(this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
            return;
        }
        Logger.logDebug("RR_TradeQuery_YPC", "SendRequest");
        // Nonzero drops existing rows and restarts at offset 0; 0 keeps both and queries from the
        // current startPos.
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
        // The handler is set on the shared trade session right before the query so the reply reaches
        // this screen.
        this.app.tradeSession.setHandler(this.handler);
        // A fixed 0 comes first, followed by the offset and the page size.
        this.app.tradeSession.queryFeeRate(0,this.startPos,this.pageSize);
        Logger.logDebug("RR_TradeQuery_YPC","mStartPos = "+this.startPos+", mRequestNum = "+this.pageSize);
    }

    @Override
    protected Map<String, String> getRowData(int i) {
        Map<String, String> rowData;
        // Null when the result is missing or i is negative; a too-large i reaches seekRow
        // unchecked.
        if (this.result == null || i < 0)
            rowData = null;
        else {
            this.result.seekRow(i);
            rowData = new HashMap<String, String>();

            for (int j = 0; j < keys.length; j++) {
                String k = keys[j].toString();
                String v = new String();
                // Only id 7 is read as an int and turned into text, e.g. 300 as "300"; all other
                // ids are read as strings. showids runs in step with keys.
                v = (showids[j] == 7) ? String.valueOf(this.result.getInt(showids[j]))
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
        // msg.arg1 selects the row with no bounds check. The row and keys go through fields on
        // app, and the intent carries only the title.
        this.app.detailMap = rowDataList.get(msg.arg1);
        this.app.detailKeys = this.keys;
        this.detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Title", "详细");
        this.detailIntent.putExtras(extras);
        startActivity(detailIntent);
    }
}
