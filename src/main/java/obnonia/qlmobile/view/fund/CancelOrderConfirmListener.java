/*
 * Confirm handler for a cancel-order dialog. It sets cancelPending on the shared Fund_CancelOrder
 * and clears the app busy flag, then calls sendListRequest, in that order.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderConfirmListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dlg, int sumthin) {
        this.cancelOrder.cancelPending = true;
        this.cancelOrder.app.busy = false;
        this.cancelOrder.sendListRequest();
    }
}
