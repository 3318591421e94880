/*
 * Dialog button listener for the cancel-order screen. Its click only returns at once, so pressing
 * the button changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderNoOpDismissClick implements DialogInterface.OnClickListener {
    CancelOrderNoOpDismissClick(TradeBuySell_CancelOrder tradeBuySell_cancelOrder) {
        this.order = tradeBuySell_cancelOrder;
    }

    private final TradeBuySell_CancelOrder order;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
}
