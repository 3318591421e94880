/*
 * Dialog button handler that ignores which button was pressed and switches the app's main tab host
 * to the login view.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderErrorDialogListener implements DialogInterface.OnClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderErrorDialogListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dlg, int sumthin) {
        this.cancelOrder.app.mainTabHost.changeToLoginView();
    }
}
