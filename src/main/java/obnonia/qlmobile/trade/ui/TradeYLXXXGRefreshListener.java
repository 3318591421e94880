/*
 * Resets the activity's fields through resetFields when the view is clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeYLXXXGRefreshListener implements View.OnClickListener
{
	final TradeYLXXXGActivity activity;

	TradeYLXXXGRefreshListener(TradeYLXXXGActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		activity.resetFields();
	}
}
