/*
 * Finishes the finance contract activity when the view carrying this listener is clicked,
 * whichever view that is.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeFinanceContractFinishListener implements View.OnClickListener
{
	final TradeFinanceContractActivity activity;

	TradeFinanceContractFinishListener(TradeFinanceContractActivity tradeActivity)
	{
		activity = tradeActivity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
	}
}
