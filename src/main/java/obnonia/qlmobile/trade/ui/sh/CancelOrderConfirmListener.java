/*
 * Dialog button handler that passes any click straight to the owner's sendCancelRequest, whatever
 * dialog or button fired it.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySell_CancelOrder owner;
    CancelOrderConfirmListener(SH_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.sendCancelRequest();
    }

}
