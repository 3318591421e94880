/*
 * Dialog button listener for the collect-funds confirmation whose onClick body is empty, so a
 * press triggers no action of its own.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferCollectCancelListener implements DialogInterface.OnClickListener {
    final TransferCollectClickListener owner;

    TransferCollectCancelListener(TransferCollectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
