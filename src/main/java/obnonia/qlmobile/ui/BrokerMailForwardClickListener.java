/*
 * Handles the forward action in the broker mail popup. It closes the popup first, then passes the
 * mail's text to the activity's showMessage.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Mail;

class BrokerMailForwardClickListener implements View.OnClickListener {

    final BrokerMailsActivity brokerMailsActivity;

    final Mail mail;

    BrokerMailForwardClickListener(BrokerMailsActivity activity, Mail mail)
    {
        this.brokerMailsActivity=activity;
        this.mail=mail;
    }

    @Override
    public void onClick(View v) {
        brokerMailsActivity.actionPopup.dismiss();
        brokerMailsActivity.showMessage(mail.content);
    }
}
