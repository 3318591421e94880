/*
 * Dialog button listener that, on any click, has the owner transfer screen send its query with
 * sendQuery(1).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferConfirmClick implements DialogInterface.OnClickListener
{
	final SH_TradeTransfer_Base owner;
	
	TransferConfirmClick(SH_TradeTransfer_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.sendQuery(1);
	}

}
