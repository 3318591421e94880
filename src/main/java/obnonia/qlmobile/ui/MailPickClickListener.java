/*
 * Opens the sent-mail editor, but only when the mail store holds at least one mail for the
 * logged-in user id.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailPickClickListener implements View.OnClickListener {
	final MailActivity activity;
	
	MailPickClickListener(MailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ( activity.mailStore.countMails(activity.app.userId) > 0 ){
			activity.showSendedEdit();
		}				
	}

}
