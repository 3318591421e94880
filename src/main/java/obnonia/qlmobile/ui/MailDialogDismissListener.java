/*
 * However the push mail dialog closes, by either button or otherwise, this cancels the push
 * notification through the receiver's tab host.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDialogDismissListener implements DialogInterface.OnDismissListener {
    final MailPushReceiver receiver;

    MailDialogDismissListener(MailPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        receiver.tabHost.cancelPushNotification();
    }
}
