package obnonia.qlmobile.ui;

import android.view.View;

import app.model.BrokerMailRecord;
import app.model.Mail;
import obnonia.qlmobile.net.RequestSender;

// Deletes the selected mails (replies of the current broker from the reply store), then closes the editor
class BrokerMailsConfirmListener implements View.OnClickListener {
	final BrokerMailsEditActivity activity;
	
	BrokerMailsConfirmListener(BrokerMailsEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// len is read once; the loop never changes selectedMails.
		int len = activity.selectedMails.size();
		for (int i = 0; i < len; i++) {
			Mail mail = activity.selectedMails.get(i);
			// Replies of the current broker are copied field by field into a record and removed from
			// the reply store by mailId; the selected list itself is not changed.
			if (mail.brokerId.equals(activity.broker.brokerId)) {
				BrokerMailRecord record = new BrokerMailRecord();
				record.mailId = mail.mailId;
				record.brokerName = mail.brokerName;
				record.brokerId = mail.brokerId;
				record.title = mail.title;
				record.content = mail.content;
				record.date = mail.date;
				activity.mailHelper.deleteReplyMail(record);
			}
			else { // mails from other brokers are deleted
				// The mail is removed locally first, then request 102 is sent with this single
				// mail id as text.
				activity.mailManager.deleteMail(mail);
				RequestSender.sendMailRequest102(activity.app.getMailRequest(), activity.app.userId, 
						activity.app.loginInfo.qsdm + "",  mail.mailId + "");
			}
		}
		
		activity.finish();
	}

}
