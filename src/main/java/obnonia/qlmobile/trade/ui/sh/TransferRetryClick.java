/*
 * Dialog button listener that re-sends the fund query with sendQueryFundRequest(1) on any click,
 * as the reload and clear listeners also do.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferRetryClick implements DialogInterface.OnClickListener
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferRetryClick(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.sendQueryFundRequest(1);
	}	
	
}
