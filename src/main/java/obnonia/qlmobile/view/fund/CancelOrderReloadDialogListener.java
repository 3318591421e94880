/*
 * Dialog button handler that calls sendCancel on the shared Fund_CancelOrder on every press,
 * whatever the button index.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderReloadDialogListener implements DialogInterface.OnClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderReloadDialogListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dlg, int sumthin) {
        this.cancelOrder.sendCancel();
    }
}
