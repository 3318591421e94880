/*
 * Refresh button for the transfer list: it runs beforeQuery first and then requests the data again
 * with argument 1, where the list's load-more scrolling passes 0.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TransferRefreshClick implements View.OnClickListener
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferRefreshClick(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) 
	{		
		owner.beforeQuery();
		
		// Types 5 and 7 refresh through setMark(1); other types re-query funds.
		if(owner.transferType == 5 || owner.transferType == 7)
		{
			owner.setMark(1);
		}
		else
		{
			owner.sendQueryFundRequest(1);
		}
	}
	
}
