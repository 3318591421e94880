/*
 * Handler that calls owner.refreshColors only for what 100 when the app holds at least one quote
 * record; other messages and an empty list are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderRefreshHandler extends Handler {
    final TradeBuySell_ChangeOrder_Base owner;

    ChangeOrderRefreshHandler(TradeBuySell_ChangeOrder_Base owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && owner.app.getQuoteRecords().size() >= 1) {
            owner.refreshColors();
        }
    }
}
