/*
 * Broadcast receiver that reloads the activity's mails through loadMails whenever an intent is
 * delivered to it, without reading that intent's action or extras.
 */
package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BrokerMailsReceiver extends BroadcastReceiver {
    final BrokerMailsActivity activity;

    BrokerMailsReceiver(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.loadMails();
    }
}
