/*
 * Stores a cancel-order screen reference for a dialog button listener, but onClick does nothing
 * and the stored reference is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderDialogClickListener implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    CancelOrderDialogClickListener(US_TradeBuySell_CancelOrder order) {
        cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
