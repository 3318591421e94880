/*
 * Positive-button handler for the deposit confirmation dialog: pressing it makes the deposit
 * layout, reached through the click listener, send its request.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class DepositConfirmDialogListener implements DialogInterface.OnClickListener {
    final DepositClickListener depositDialog;

    DepositConfirmDialogListener(DepositClickListener depositDialog) {
        this.depositDialog = depositDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.depositDialog.layout.sendRequest();
    }
}
