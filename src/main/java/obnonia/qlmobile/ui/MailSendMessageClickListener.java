/*
 * Logs the start, then opens the send mail screen for the broker selected in MailActivity, passing
 * 1 as the first argument.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MailSendMessageClickListener implements android.view.View.OnClickListener {
    final MailActivity activity;

    MailSendMessageClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag("mail", "sendMail!start");
        activity.openSendMail(1, activity.selectedBroker);
    }
}
