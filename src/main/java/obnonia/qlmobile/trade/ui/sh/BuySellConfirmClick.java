package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

//确定按钮
class BuySellConfirmClick implements DialogInterface.OnClickListener 
{
	final SH_TradeBuySell_SendOrder_Base owner;
	BuySellConfirmClick(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// States 4 and 6 open the trade TS page for that state; any other state sends the order.
		if(owner.tsInfo.index == 4 || owner.tsInfo.index == 6)
		{
			owner.app.mainTabHost.openTradeTS(owner.tsInfo.index);
		}
		else
			owner.sendOrder(0);
	}		
}
