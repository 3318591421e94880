/*
 * Empties newEditText when the dialog button is pressed, without sending anything.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeYLXXXGClearClickListener implements DialogInterface.OnClickListener
{
	final TradeYLXXXGActivity activity;

	TradeYLXXXGClearClickListener(TradeYLXXXGActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.newEditText.setText("");
	}
}
