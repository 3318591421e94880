/*
 * Dialog click listener whose onClick does nothing; the ModifyOrderItemClickListener it keeps is
 * never read here.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ConfirmDialogNoopListener implements DialogInterface.OnClickListener {
    final ModifyOrderItemClickListener owner;

    ConfirmDialogNoopListener(ModifyOrderItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
