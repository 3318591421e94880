package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.net.RequestSender;

/**
 * ClickListener in MailActivity that deletes the selected unread mails
 */
class UnreadMailsDeleteSelectedClickListener implements View.OnClickListener { 
	UnreadMailsDeleteSelectedClickListener(MailActivity activity) {
		this.mailActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Ids are joined with commas and no trailing comma, for example 3,7,9. An empty list sends
		// an empty string.
		int len = mailActivity.noReadEditAdapter.selectedMails.size();
		String ids = "";
		for (int i = 0; i < len; i++) {
			ids += mailActivity.noReadEditAdapter.selectedMails.get(i).mailId;
			if (i < len - 1) {
				ids += ",";
			}
		}
		// The selected mails are deleted from the local store before request 102 deletes them on the
		// server.
		mailActivity.mailStore.deleteMails(mailActivity.noReadEditAdapter.selectedMails);
		RequestSender.sendMailRequest102(mailActivity.app.getMailRequest(),mailActivity.app.userId,""+mailActivity.app.loginInfo.qsdm,ids );

		mailActivity.refreshViews();
	}
	
	final MailActivity mailActivity;
}
