/*
 * Click handler that opens the unread-mail edit view only when the mail store reports at least one
 * unread mail for the current user id.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailActivityUnreadClickListener implements View.OnClickListener {
    final MailActivity activity;

    MailActivityUnreadClickListener(MailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.mailStore.getUnreadCount(activity.app.userId) > 0) {
            activity.showNoReadEdit();
        }
    }
}
