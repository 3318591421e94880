/*
 * View click listener that closes the owner transfer list screen by calling its finish().
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

//关闭页面
class TransferFinishClick implements View.OnClickListener
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferFinishClick(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) 
	{
		owner.finish();
	}
	
}
