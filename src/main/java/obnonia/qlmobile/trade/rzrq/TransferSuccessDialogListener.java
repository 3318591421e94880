/*
 * Confirm button of the transfer-success dialog built by BuySellHandler. Clicking it does nothing
 * further, because the inputs were cleared when the dialog was shown.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class TransferSuccessDialogListener implements DialogInterface.OnClickListener {

    final BuySellHandler owner;

    TransferSuccessDialogListener(final BuySellHandler owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
