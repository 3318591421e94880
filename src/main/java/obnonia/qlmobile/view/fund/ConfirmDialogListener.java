/*
 * Dialog button handler that first closes the dialog and then has the owning layout submit an
 * order with the target layout and request code captured at construction.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {


    ConfirmDialogListener(OrderPlaceLayout ownerLayout, OrderPlaceLayout targetLayout, int code) {
        layout = ownerLayout;
        otherLayout = targetLayout;
        requestCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.submitOrder(otherLayout, requestCode);
    }

    final OrderPlaceLayout layout;
    final int requestCode;
    final OrderPlaceLayout otherLayout;
}
