/*
 * Closes the login activity's dialog when clicked, without saving anything or starting another
 * screen.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeLoginDismissClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;
	TradeLoginDismissClickListener(TradeLoginActivity a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v)
	{
		activity.mDialog.dismiss();
	}
}
