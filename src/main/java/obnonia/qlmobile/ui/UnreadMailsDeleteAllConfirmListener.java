/*
 * Confirms "delete all" for unread mail: it sends the ids of every unread mail to the server in
 * one request, removes them from local storage, then redraws the mail views.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import app.model.Mail;
import obnonia.qlmobile.net.RequestSender;

class UnreadMailsDeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final UnreadMailsDeleteAllClickListener owner;

    UnreadMailsDeleteAllConfirmListener(UnreadMailsDeleteAllClickListener unreadMailsDeleteAllClickListener) {
        this.owner = unreadMailsDeleteAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int i = 0;
        String mailIds = "";
        int size = this.owner.mailActivity.noReadMails.size();
        // Builds a comma-separated id list with no trailing comma: ids 5, 8 and 9 give "5,8,9",
        // and an empty list gives "".
        while (i < size) {
            mailIds = mailIds + this.owner.mailActivity.noReadMails.get(i).mailId;
            if (i < size - 1) {
                mailIds = mailIds + ",";
            }
            i++;
        }
        // The ids are read before the local delete, while noReadMails still holds them; qsdm is
        // sent as a string.
        RequestSender.sendMailRequest102(this.owner.mailActivity.app.getMailRequest(), this.owner.mailActivity.app.userId, "" + this.owner.mailActivity.app.loginInfo.qsdm, mailIds);
        this.owner.mailActivity.mailStore.deleteMails(this.owner.mailActivity.noReadMails);
        this.owner.mailActivity.refreshViews();
    }
}
