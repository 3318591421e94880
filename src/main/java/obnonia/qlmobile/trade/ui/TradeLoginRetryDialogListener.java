/*
 * Retries a login from the dialog: it shows the progress indicator first, then sends the login for
 * the selected account again.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginRetryDialogListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	TradeLoginRetryDialogListener(TradeLoginActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.showLoginProgress();
		activity.sendSelectedAccountLogin();
	}
	
}
