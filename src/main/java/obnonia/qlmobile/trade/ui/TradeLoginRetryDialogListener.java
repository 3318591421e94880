package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginRetryDialogListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity gc;

	TradeLoginRetryDialogListener(TradeLoginActivity a)
	{
		gc = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Progress is shown before resending, so it is visible while the login is pending.
		gc.showLoginProgress();
		gc.sendSelectedAccountLogin();
	}
	
}
