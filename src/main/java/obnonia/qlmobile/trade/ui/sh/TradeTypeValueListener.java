/*
 * Turns the chosen position of the trade-type value spinner into owner.tradeTypeValue through
 * mapPriceStep, using the accountIndex that the quote handler last stored; sendMode 2 queries then
 * carry this value as two digits.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

//监听交易类型取值的选择
class TradeTypeValueListener implements AdapterView.OnItemSelectedListener
{
	final SH_TradeBuySell_SendOrder_Base owner;
	
	TradeTypeValueListener(final SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) 
	{
		owner.tradeTypeValue = owner.mapPriceStep(position, owner.accountIndex);
		Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "mTradeTypeValue = " + owner.tradeTypeValue + ", " + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		
	}

}
