/*
 * Sends the disagree answer for the displayed mail through MailContentActivity's confirm request,
 * as the counterpart of the 1 that the agree button sends.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 不同意: answers the authorisation mail with 0.
 */
class RejectNoticeClickListener implements View.OnClickListener {
    final MailContentActivity mailActivity;

    RejectNoticeClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {
        mailActivity.requestConfirm(mailActivity.currentMail.time, "0");
    }
}
