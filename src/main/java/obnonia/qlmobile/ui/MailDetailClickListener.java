/*
 * Click handler that opens the mails of the broker currently selected in MailActivity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailDetailClickListener implements View.OnClickListener
{
	final MailActivity owner;
	
	MailDetailClickListener(MailActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openBrokerMails(owner.selectedBroker);
	}
};
