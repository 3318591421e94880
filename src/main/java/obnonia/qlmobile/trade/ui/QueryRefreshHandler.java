/*
 * For message 100, refreshes the stock names on the query page, but only once the app holds at
 * least one quote record. Every other message code is ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 查询页刷新消息处理.
 */
class QueryRefreshHandler extends Handler {

    final Layout_Trade_Query queryActivity;

    QueryRefreshHandler(Layout_Trade_Query queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            if (queryActivity.app.getQuoteRecords().size() >= 1) {
                queryActivity.updateStockNames();
            }
        }
    }
}
