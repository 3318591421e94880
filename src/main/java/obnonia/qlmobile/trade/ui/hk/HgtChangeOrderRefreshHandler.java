/*
 * Calls applyStockNames on the change-order screen when message 100 arrives and the app's quote
 * records hold at least one entry; any other message does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class HgtChangeOrderRefreshHandler extends Handler {

    final HGT_TradeBuySell_ChangeOrder_Base changeOrder;

    HgtChangeOrderRefreshHandler(HGT_TradeBuySell_ChangeOrder_Base hgt_tradebuysell_changeorder_base) {

        changeOrder = hgt_tradebuysell_changeorder_base;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && changeOrder.app.getQuoteRecords().size() >= 1) {
            changeOrder.applyStockNames();
        }
    }
}
