/*
 * Click handler that adds the broker currently selected in MailActivity to the contacts.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailAddContactClickListener implements View.OnClickListener
{
	final MailActivity owner;
	
	MailAddContactClickListener(MailActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) 
	{
		owner.addBrokerToContacts(owner.selectedBroker);
	}	
};
