/*
 * Dialog button handler with an empty body, so choosing this button sends no request and changes
 * no state on the owner.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderDismissListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySell_CancelOrder owner;
    CancelOrderDismissListener(SH_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
