/*
 * Sell-order screen on the shared send-order base. Its only change is a sell-specific back
 * listener, installed by running createListeners ahead of the base inflate step.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class SH_TradeBuySell_SellOrder extends SH_TradeBuySell_SendOrder_Base
{
	public SH_TradeBuySell_SellOrder(Context context)
	{
		super(context);
	}
	
	public SH_TradeBuySell_SellOrder(Context context,AttributeSet attrs){
		super(context,attrs);	
	}
	
	@Override
	protected void createListeners()
	{
		super.createListeners();
		// Set after super.createListeners, so this listener replaces any back listener the base
		// assigned.
		backClickListener = new SellOrderBackClickListener(this);
	}

	@Override
	protected void onFinishInflate()
	{
		Logger.logDebug("SH_Sell", "onFinishInflate");
		// Runs before super.onFinishInflate so the sell back listener is already set when the
		// base's inflate handling runs.
		createListeners();
		super.onFinishInflate();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

	}

}
