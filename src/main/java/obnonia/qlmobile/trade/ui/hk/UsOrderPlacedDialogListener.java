/*
 * Dialog button listener with an empty onClick; it holds the UsSendOrderMessageHandler it was
 * created for and takes no action on click.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsOrderPlacedDialogListener implements DialogInterface.OnClickListener {
    final UsSendOrderMessageHandler owner;

    UsOrderPlacedDialogListener(UsSendOrderMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
