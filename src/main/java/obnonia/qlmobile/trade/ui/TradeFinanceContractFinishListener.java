package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeFinanceContractFinishListener implements View.OnClickListener
{
	final TradeFinanceContractActivity gc;

	TradeFinanceContractFinishListener(TradeFinanceContractActivity tradeActivity)
	{
		gc = tradeActivity;
	}

	/**
	 * Any click closes the contract activity without asking first.
	 */
	@Override
	public void onClick(View arg0)
	{
		gc.finish();
	}
}
