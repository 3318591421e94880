package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeFinanceContractExitDialogListener implements DialogInterface.OnClickListener
{
	final TradeFinanceContractActivity gc;

	TradeFinanceContractExitDialogListener(TradeFinanceContractActivity activity)
	{
		gc = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		gc.finish();
	}
}
