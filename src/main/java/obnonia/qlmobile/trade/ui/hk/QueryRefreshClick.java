/*
 * Refresh-button listener that reloads the query from the first row by resetting busy and startPos
 * to 0, then reloading columns and calling requestData(1).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QueryRefreshClick implements View.OnClickListener {
    QueryRefreshClick(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onClick(View v) {
        query.app.busy = false;
        query.startPos = 0;
        query.loadColumns();
        query.requestData(1); // 初始加载
    }
}
