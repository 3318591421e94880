/*
 * Negative-button handler for the deposit confirmation dialog; it keeps a reference to the deposit
 * click listener and does nothing when pressed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelDepositDialogListener implements DialogInterface.OnClickListener {
    final DepositClickListener depositDialog;

    CancelDepositDialogListener(DepositClickListener depositDialog) {
        this.depositDialog = depositDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
