/*
 * Dialog button handler that does nothing on click, so the press only closes the dialog in the
 * usual way. The held Fund_CancelOrder is never read.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderNoopDialogListener implements DialogInterface.OnClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderNoopDialogListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dlg, int sumthin) {
    }
}
