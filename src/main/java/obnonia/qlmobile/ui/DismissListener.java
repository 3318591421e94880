/*
 * Dialog button handler that closes the dialog when pressed, whichever button that is; the
 * receiver passed to it is only stored.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MailPushReceiver owner;

    DismissListener(MailPushReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
