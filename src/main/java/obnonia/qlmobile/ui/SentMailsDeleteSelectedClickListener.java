/*
 * Delete-selected button of the sent-mails edit list. It joins the selected mail ids, sends them
 * in one delete request with the user id and broker code, removes the same mails from the local
 * store and redraws.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.net.RequestSender;

class SentMailsDeleteSelectedClickListener implements View.OnClickListener {
	final MailActivity activity;

	SentMailsDeleteSelectedClickListener(MailActivity mailActivity) {
		activity = mailActivity;
	}

	@Override
	public void onClick(View v) {
		int mailCount = activity.sendedEditAdapter.selectedMails.size();
		// Ids are joined with commas and no trailing separator; ids 7, 9 and 12 give "7,9,12", and
		// no selection gives "".
		String items = "";
		for (int i = 0; i < mailCount; i++) {
			items += activity.sendedEditAdapter.selectedMails.get(i).mailId;
			if (i < (mailCount - 1))
				items += ",";
		}
		RequestSender
				.sendMailRequest102(activity.app.getMailRequest(), activity.app.userId, ""
						+ activity.app.loginInfo.qsdm, items);
		// The local delete happens right after the request is sent, without waiting for a reply.
		activity.mailStore.deleteSendedMails(activity.sendedEditAdapter.selectedMails);
		activity.refreshViews();
	}
}
