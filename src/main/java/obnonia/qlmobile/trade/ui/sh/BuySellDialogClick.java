/*
 * Dialog button listener that, on any click, asks the owner order screen to send the order by
 * calling sendOrder(0).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellDialogClick implements DialogInterface.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	
	BuySellDialogClick(SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.sendOrder(0);
	}
	
}
