/*
 * Cancels the dialog whose button was pressed, which runs any cancel listener on it before the
 * dialog is dismissed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final StockSetting settings;

    CancelDialogListener(StockSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
