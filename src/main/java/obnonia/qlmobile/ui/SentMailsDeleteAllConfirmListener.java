package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import app.model.Mail;
import obnonia.qlmobile.net.RequestSender;

// Deletes every sent mail when the dialog is confirmed
class SentMailsDeleteAllConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * The delete-all click listener; its activity field supplies the mail lists, the store and the
	 * app.
	 */
	final SentMailsDeleteAllClickListener panel;
	
	SentMailsDeleteAllConfirmListener(SentMailsDeleteAllClickListener panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int len = panel.activity.sendedMails.size();
		// Ids are joined with commas and no trailing comma; for example, ids 5, 8 and 13 give
		// "5,8,13". An empty list yields an empty string, and request 102 is still sent.
		String mailIds = "";
		for (int i = 0; i < len; i++) {
			mailIds += panel.activity.sendedMails.get(i).mailId;
			if (i < len - 1)
				mailIds += ",";
		}
		
		RequestSender.sendMailRequest102(panel.activity.app.getMailRequest(), panel.activity.app.userId, 
				panel.activity.app.loginInfo.qsdm + "",  mailIds);
		// Request 102 is sent before the local store deletes the same list, and refreshViews runs
		// last.
		panel.activity.mailStore.deleteMails(panel.activity.sendedMails);

		panel.activity.refreshViews();
	}
}
