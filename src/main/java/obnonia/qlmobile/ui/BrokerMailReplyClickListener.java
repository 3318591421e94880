/*
 * Opens the mail composer as a reply. The broker, the selected mail and an isReply flag travel as
 * extras to SendMailActivity, which is started for a result.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

import app.model.Mail;

class BrokerMailReplyClickListener implements View.OnClickListener {

    final BrokerMailsActivity brokerMailsActivity;

    final Mail mail;

    BrokerMailReplyClickListener(BrokerMailsActivity activity, Mail mail)
    {
        this.brokerMailsActivity = activity;
        this.mail=mail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(brokerMailsActivity, SendMailActivity.class);
        intent.putExtra("broker", brokerMailsActivity.broker);
        intent.putExtra("mail", this.mail);
        intent.putExtra("isReply", true);
        // The result comes back to the broker mails activity under request code 1. The popup is
        // dismissed only after the launch.
        brokerMailsActivity.startActivityForResult(intent, 1);
        brokerMailsActivity.actionPopup.dismiss();
    }
}
