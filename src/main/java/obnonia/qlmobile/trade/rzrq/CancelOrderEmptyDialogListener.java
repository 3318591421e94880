/*
 * Dialog button handler for the cancel-order screen that takes no action when clicked. It sends no
 * request and changes nothing on the owner.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class CancelOrderEmptyDialogListener implements DialogInterface.OnClickListener {

    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderEmptyDialogListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
