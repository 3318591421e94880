/*
 * Positive-button handler for the cancel confirmation dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderConfirmClick implements DialogInterface.OnClickListener {

    CancelOrderConfirmClick(TradeBuySell_CancelOrder tradeBuySell_cancelOrder) {
        this.order = tradeBuySell_cancelOrder;
    }

    private final TradeBuySell_CancelOrder order;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When settingWtmmqr is 0, the request is sent with no password step.
        if (this.order.app.settingWtmmqr == 0) {
            this.order
                    .sendCancelRequest();
        } else {
            // With settingWtmmqr non-zero, the password dialog appears if either passwordCommit or
            // passwordFirstPopup is true; otherwise the request is sent directly.
            if (this.order.app.passwordCommit
                    || this.order.app.passwordFirstPopup) {
                this.order
                        .showPasswordDialog();
            } else {
                this.order
                        .sendCancelRequest();
            }
        }
    }
}
