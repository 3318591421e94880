/*
 * Opens the action popup for a clicked mail and tells the activity whether the mail came from the
 * broker's own account.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Mail;

class BrokerMailClickListener implements View.OnClickListener {

    final BrokerMailsActivity brokerMailsActivity;

    final Mail mail;

    BrokerMailClickListener(BrokerMailsActivity brokermailsactivity,
            Mail mail1) {
        brokerMailsActivity = brokermailsactivity;
        mail = mail1;
    }

    @Override
    public void onClick(View arg0) {
        // Only the broker account is trimmed; fromAccount is compared as is, so a padded sender
        // does not match.
        boolean isRead = mail.fromAccount.equals(brokerMailsActivity.broker.account
                .trim());
        brokerMailsActivity.showActionPopup(arg0, mail, isRead);
    }

}
