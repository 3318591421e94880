package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Confirm handler for the fund collection prompt.
 */
class TransferCollectConfirmListener implements DialogInterface.OnClickListener {
    final TransferCollectClickListener owner;

    TransferCollectConfirmListener(TransferCollectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Status 1 is passed on unchanged; its meaning is decided by setFlag.
        owner.base.setFlag(1);
    }
}
