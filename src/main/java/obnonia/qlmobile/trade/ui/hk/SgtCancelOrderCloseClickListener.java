/*
 * Gives the SGT cancel-order dialog a button that only closes it: it neither sets cancelFlag nor
 * calls sendCancelRequest or showPasswordDialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SgtCancelOrderCloseClickListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_CancelOrder owner;

    SgtCancelOrderCloseClickListener(SGT_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    /**
     * Dismiss-only button; no cancel request is made here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
