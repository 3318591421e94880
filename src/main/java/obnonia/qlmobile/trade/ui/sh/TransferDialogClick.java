/*
 * Another dialog button listener that calls the owner transfer screen's sendQuery(1) on any click.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferDialogClick implements DialogInterface.OnClickListener
{
	final SH_TradeTransfer_Base owner;
	
	TransferDialogClick(SH_TradeTransfer_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.sendQuery(1);
	}

}
