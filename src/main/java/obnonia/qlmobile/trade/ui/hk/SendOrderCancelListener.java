/*
 * Cancel-button handler for the SGT order confirmation dialog: it clears the flag recording that
 * the dialog is shown and hides the progress indicator.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderCancelListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_SendOrder_Base sendOrder;

    SendOrderCancelListener(SGT_TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.sendOrder.entrustDialogShown = false;
        this.sendOrder.hideProgress();
    }
}
