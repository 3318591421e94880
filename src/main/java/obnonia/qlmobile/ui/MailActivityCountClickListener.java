/*
 * Click handler that opens the all-mail edit view only when the mail store holds at least one mail
 * for the current user id.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailActivityCountClickListener implements View.OnClickListener {
    final MailActivity activity;

    MailActivityCountClickListener(MailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mailStore.countMails(activity.app.userId) > 0) {
            activity.showAllMailEdit();
        }
    }
}
