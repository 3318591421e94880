/*
 * A MailActivity holds this broadcast receiver, and any broadcast it is registered for makes that
 * activity redraw through refreshViews, whatever the intent carries.
 */
package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A newly received mail refreshes the mail screen.
 */
class MailReceiver extends BroadcastReceiver {
    final MailActivity activity;

    MailReceiver(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshViews();
    }
}
