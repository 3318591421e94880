/*
 * Dialog button listener for the cancel-order screen. Its click has no effect, so pressing that
 * button changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderNoOpClick implements DialogInterface.OnClickListener {

    CancelOrderNoOpClick(TradeBuySell_CancelOrder tradeBuySell_cancelOrder) {
        this.order = tradeBuySell_cancelOrder;
    }

    private final TradeBuySell_CancelOrder order;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
