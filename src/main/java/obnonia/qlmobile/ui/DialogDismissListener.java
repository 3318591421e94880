/*
 * Dialog button handler that only closes the dialog it belongs to, leaving every mail untouched.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final UnreadMailsDeleteAllClickListener owner;

    DialogDismissListener(UnreadMailsDeleteAllClickListener unreadMailsDeleteAllClickListener) {
        this.owner = unreadMailsDeleteAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
