/*
 * Submits whatever text newEditText holds, possibly empty, to submitModify when the view is
 * clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeYLXXXGSearchClickListener implements View.OnClickListener
{
	final TradeYLXXXGActivity activity;

	TradeYLXXXGSearchClickListener(TradeYLXXXGActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		activity.submitModify(activity.newEditText.getText().toString());
	}
}
