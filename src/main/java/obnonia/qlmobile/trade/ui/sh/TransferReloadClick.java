/*
 * Dialog button listener that re-sends the transfer list's fund query with
 * sendQueryFundRequest(1), the same call the retry listener makes.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferReloadClick implements DialogInterface.OnClickListener
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferReloadClick(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.sendQueryFundRequest(1);
	}
	
}
