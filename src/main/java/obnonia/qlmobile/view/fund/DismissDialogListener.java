/*
 * Dialog button handler that only closes the dialog it belongs to, whichever button was pressed.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {


    DismissDialogListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final OrderPlaceLayout layout;
}
