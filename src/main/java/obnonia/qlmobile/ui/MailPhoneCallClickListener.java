/*
 * Dials the broker of the current mail. It finds the contact whose account equals the mail's
 * brokerAccount and stores it as the activity's sender. It then calls that contact's mobile
 * number, falls back to the phone number, or shows an alert when neither is set.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Broker;

/**
 * 打电话
 */
class MailPhoneCallClickListener implements View.OnClickListener {
    final MailContentActivity mailActivity;

    MailPhoneCallClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {

        int size = mailActivity.contacts.size();

        // A null brokerAccount skips every contact, so nothing is matched.
        for (int i = 0; i < size; i++) {
            if (mailActivity.currentMail.brokerAccount != null
                    && mailActivity.contacts.get(i).account
                            .equals(mailActivity.currentMail.brokerAccount)) {
                mailActivity.sender = mailActivity.contacts.get(i);
                break;
            }
        }
        // sender is not reset before the search, so a contact stored by an earlier click is still
        // used when nothing matches now.
        if (mailActivity.sender == null) {
            mailActivity.showAlert2(mailActivity.currentMail.brokerAccount
                    + "没有电话号码！");
            return;
        }

        // A number made only of spaces counts as missing, and mobile is used when both numbers are
        // set.
        if (mailActivity.sender.mobile != null
                && mailActivity.sender.mobile.trim().length() > 0)
            mailActivity.callPhone(mailActivity.sender.mobile);
        else if (mailActivity.sender.phone != null
                && mailActivity.sender.phone.trim().length() > 0)
            mailActivity.callPhone(mailActivity.sender.phone);
        else
            mailActivity.showAlert2(mailActivity.sender.name
                    + "没有电话号码！");

    }

}
