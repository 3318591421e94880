/*
 * Reacts on the handler's thread to the server's answer after a broker mail is sent. It clears the
 * compose box and, when a mail thread is open, rebuilds the activity's shared mails list and
 * redraws it. The list is refilled from mailManager with mails whose sender is this broker.
 * Locally stored replies from mailHelper are then appended.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Mail;

class BrokerMailsHandler extends Handler {

    final BrokerMailsActivity brokerMailsActivity;

    BrokerMailsHandler(BrokerMailsActivity activity)
    {
        this.brokerMailsActivity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 100 with arg1 103 or 106 (the answer to the send) is handled, and every other
        // message is ignored.
        if (msg.what == 100 && (msg.arg1 == 103 || msg.arg1 == 106)) {
            brokerMailsActivity.contentEdit.setText("");

            if (brokerMailsActivity.mailThread != null) {
                // The reply is stored before getReplies runs, so the rebuilt list can include it.
                brokerMailsActivity.mailHelper.insertReplyMail(brokerMailsActivity.mailThread);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sender", brokerMailsActivity.broker.id);
                // The list is cleared before refilling so that mails from the previous load are
                // not duplicated.
                brokerMailsActivity.mails.clear();
                brokerMailsActivity.mails.addAll(brokerMailsActivity.mailManager.queryMails(brokerMailsActivity.app.userId, params));

                List<Mail> replies = brokerMailsActivity.mailHelper.getReplies(brokerMailsActivity.app.userId,
                        brokerMailsActivity.broker.id);
                if (replies != null) {
                    brokerMailsActivity.mails.addAll(replies);
                }
                // loadMails redraws from the refilled list. scrollToView is then given the scroll
                // container and its content layout.
                brokerMailsActivity.loadMails();
                BrokerMailsActivity.scrollToView(brokerMailsActivity.mailScroll, brokerMailsActivity.mailLayout);
            }
        }
    }
}
