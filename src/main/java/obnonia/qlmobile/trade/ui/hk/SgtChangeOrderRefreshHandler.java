/*
 * Handler that refreshes stock names on the change-order list. Only a message with what 100, and
 * at least one quote record present, triggers fillStockNames.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

/**
 * module: 交易买卖-改单-listView刷新
 */
class SgtChangeOrderRefreshHandler extends Handler {
    final SGT_TradeBuySell_ChangeOrder_Base owner;

    SgtChangeOrderRefreshHandler(SGT_TradeBuySell_ChangeOrder_Base base) {
        owner = base;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what != 100) || (owner.app.getQuoteRecords().size() < 1))
            return;
        owner.fillStockNames();
    }
}
