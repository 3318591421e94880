/*
 * Sends the agree answer for the displayed mail through MailContentActivity's confirm request.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 同意: answers the authorisation mail with 1.
 */
class GrantPermissionClickListener implements View.OnClickListener {
    final MailContentActivity mailActivity;

    GrantPermissionClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {
        // The mail is identified by its time, so currentMail must be non-null when the button is
        // clicked.
        mailActivity.requestConfirm(mailActivity.currentMail.time, "1");
    }
}
