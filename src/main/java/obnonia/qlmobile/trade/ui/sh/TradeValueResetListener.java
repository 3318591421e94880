/*
 * Resets the owner's tradeTypeValue to 0 whenever any item is selected in the spinner it listens
 * to, whatever the position; losing the selection changes nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class TradeValueResetListener implements AdapterView.OnItemSelectedListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	
	TradeValueResetListener(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
	{
		owner.tradeTypeValue = 0;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		
	}

}
