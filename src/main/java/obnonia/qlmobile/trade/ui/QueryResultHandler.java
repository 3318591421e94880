/*
 * Handler for a query screen. On message 100 it refreshes the activity's items, but only when the
 * app already holds at least one quote record. Other messages are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class QueryResultHandler extends Handler {

    final TradeQueryActivity_Base queryActivity;

    QueryResultHandler(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && this.queryActivity.app.getQuoteRecords().size() >= 1) {
            this.queryActivity.refreshItems();
        }
    }
}
