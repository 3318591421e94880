/*
 * Switches MailActivity to the tab given by the action fixed at construction; the clicked view is
 * not consulted.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailActionClickListener implements android.view.View.OnClickListener {
    final int action;
    final MailActivity activity;

    MailActionClickListener(MailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(action);
    }
}
