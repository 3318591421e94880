/*
 * Refreshes stock names on the query screen when message 100 arrives and the app holds at least
 * one quote record. Other messages do nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeQueryRefreshHandler extends Handler {

    final TradeQuery_Base query;

    TradeQueryRefreshHandler(TradeQuery_Base tradequery_base) {

        query = tradequery_base;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && query.app.getQuoteRecords().size() >= 1) {
            query.refreshStockNames();
        }
    }
}
