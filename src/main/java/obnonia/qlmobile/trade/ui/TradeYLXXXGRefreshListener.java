package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeYLXXXGRefreshListener implements View.OnClickListener
{
	final TradeYLXXXGActivity gc;

	TradeYLXXXGRefreshListener(TradeYLXXXGActivity a)
	{
		gc = a;
	}

	@Override
	public void onClick(View v)
	{
		// Any click resets the fields, whichever view sent it.
		gc.resetFields();
	}
}
