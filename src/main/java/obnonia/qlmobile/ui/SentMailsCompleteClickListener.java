/*
 * On click, has the MailActivity run showSendedTab; the clicked view is not read.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SentMailsCompleteClickListener implements View.OnClickListener {
	
	final MailActivity activity;

	SentMailsCompleteClickListener(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSendedTab();
	}

}
