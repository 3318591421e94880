/*
 * Dialog button listener whose onClick does nothing; it only keeps the UsSendOrderMessageHandler
 * it was created with.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    final UsSendOrderMessageHandler owner;

    NoopDialogClickListener(UsSendOrderMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing required
    }
}
