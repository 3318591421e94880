/*
 * Dialog cancel-button listener that keeps a reference to its owner screen but does nothing when
 * clicked.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellCancelClick implements DialogInterface.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	BuySellCancelClick(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
