/*
 * Maps the trade-type spinner position to the owner's tradeTypeQz: position 0 sets 1 and position
 * 1 sets 2. Any other position leaves the previous value, which is still logged.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

//监听交易类型的选择
class TradeTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	
	TradeTypeSelectListener(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) 
	{
		if(position == 0)
		{
			owner.tradeTypeQz = 1; 
		}
		else if(position == 1)
		{
			owner.tradeTypeQz = 2;
		}
		Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "mTradeType_QZ = " + owner.tradeTypeQz + ", " + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		
	}

}
