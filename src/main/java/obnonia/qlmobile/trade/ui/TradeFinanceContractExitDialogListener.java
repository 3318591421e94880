/*
 * Closes the finance contract activity when the dialog button that carries this listener is
 * pressed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeFinanceContractExitDialogListener implements DialogInterface.OnClickListener
{
	final TradeFinanceContractActivity activity;

	TradeFinanceContractExitDialogListener(TradeFinanceContractActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
