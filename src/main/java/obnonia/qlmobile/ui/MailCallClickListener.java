/*
 * Handles the reply button on a mail. A reply is allowed only when the mail's sender id matches
 * the id of one of the activity's contacts; otherwise showNotInvestorWarning runs.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import app.model.Broker;

/**
 * 回复信件
 */
class MailCallClickListener implements OnClickListener {
    final MailContentActivity mailActivity;

    MailCallClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {
        // With an empty contact list, broker stays null and the warning is always shown.
        int size = mailActivity.contacts.size();
        Broker broker = null;
        // Finds the contact whose id equals the mail's sender, as showMail does. A null sender
        // never matches.
        for (int i = 0; i < size; i++) {
            if (mailActivity.currentMail.sender != null
                    && mailActivity.contacts.get(i).id
                            .equals(mailActivity.currentMail.sender)) {
                broker = mailActivity.contacts.get(i);
                break;
            }
        }
        if (broker == null) {
            // 不是经纪人,不创建窗口
            mailActivity.showNotInvestorWarning();
        } else {
            // 回复信件
            mailActivity.reply();
        }
    }
}
