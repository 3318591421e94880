package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.net.RequestSender;

/**
 * ClickListener in MailActivity that sends the ids of the listed mails
 */
class MailActivitySendListener implements View.OnClickListener { 
	MailActivitySendListener(MailActivity activity) {
		this.mailActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Ids are joined with commas and no trailing comma, for example 3,7,9. An empty list sends
		// an empty string.
		int len = mailActivity.noReadEditAdapter.selectedMails.size();
		String ids = "";
		for (int i = 0; i < len; i++) {
			ids += mailActivity.noReadEditAdapter.selectedMails.get(i).id;
			if (i < len - 1) {
				ids += ",";
			}
		}
		// The selection is stored before the request is sent, so the mail store holds the ids that
		// went out.
		mailActivity.mailStore.setSelectedItems(mailActivity.noReadEditAdapter.selectedMails);
		RequestSender.sendMailRequest102(mailActivity.app.getMailRequest(),mailActivity.app.userId,""+mailActivity.app.loginInfo.userId,ids );

		mailActivity.refreshViews();
	}
	
	final MailActivity mailActivity;
}
