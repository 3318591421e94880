/*
 * Click handler that opens the mail editor, but only when the activity's mails list holds at least
 * one entry.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsLoadClickListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    BrokerMailsLoadClickListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mails.size() > 0) {
            activity.openEditor();
        }
    }
}
