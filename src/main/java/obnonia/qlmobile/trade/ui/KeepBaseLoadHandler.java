/*
 * Handler that reacts only to message code 100, and then only when the app holds at least one
 * quote record, by asking TradeKeep_Base to refresh its items.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepBaseLoadHandler extends Handler {
    final TradeKeep_Base owner;

    KeepBaseLoadHandler(final TradeKeep_Base owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 100 && this.owner.app.getQuoteRecords().size() >= 1) {
            this.owner.refreshItems();
        }
    }
}
