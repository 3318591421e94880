/*
 * Clears the pending push notification on the host tab whenever the push-message alert dialog
 * closes, whatever closed it.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class AlarmDismissListener implements DialogInterface.OnDismissListener {
    final PushMessageReceiver owner;

    AlarmDismissListener(PushMessageReceiver pushMessageReceiver) {
        this.owner = pushMessageReceiver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.host.cancelPushNotification();
    }
}
