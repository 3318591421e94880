package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class UsChangeOrderRefreshHandler extends Handler
{
    final US_TradeBuySell_ChangeOrder_Base changeOrder;
    UsChangeOrderRefreshHandler(final US_TradeBuySell_ChangeOrder_Base changeOrder) {
        this.changeOrder = changeOrder;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 100 is handled. Rows are recoloured only when at least one record exists.
        if (msg.what == 100) {
            if (changeOrder.app.getQuoteRecords().size() >= 1) {
                changeOrder.refreshColors();
            }
        }
    }
}
