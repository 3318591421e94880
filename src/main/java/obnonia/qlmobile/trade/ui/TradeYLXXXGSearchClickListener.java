package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeYLXXXGSearchClickListener implements View.OnClickListener
{
	final TradeYLXXXGActivity gc;

	TradeYLXXXGSearchClickListener(TradeYLXXXGActivity a)
	{
		gc = a;
	}

	@Override
	public void onClick(View v)
	{
		// Passes the edit box text exactly as typed, even when it is empty.
		gc.submitModify(gc.newEditText.getText().toString());
	}
}
