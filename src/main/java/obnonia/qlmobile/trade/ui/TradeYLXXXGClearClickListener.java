package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeYLXXXGClearClickListener implements DialogInterface.OnClickListener
{
	final TradeYLXXXGActivity gc;

	TradeYLXXXGClearClickListener(TradeYLXXXGActivity a)
	{
		gc = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clears only the input box; other fields keep their contents.
		gc.newEditText.setText("");
	}
}
