/*
 * Click handler that opens the broker chooser of SendMailActivity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SendMailClickListener implements View.OnClickListener
{
	final SendMailActivity owner;
	
	SendMailClickListener(SendMailActivity outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(View v) 
	{		
		owner.showBrokerChooser();
	}
}
