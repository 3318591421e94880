/*
 * Sell order entry that reuses SGT_TradeBuySell_SendOrder_Base and replaces only its option and
 * back listeners.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class SGT_TradeBuySell_SellOrder extends SGT_TradeBuySell_SendOrder_Base {
	
	public SGT_TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SGT_TradeBuySell_SellOrder(Context context) {
		super(context);
	}
	
	
	@Override
	protected void createListeners(){
		super.createListeners();
		// Set after super.createListeners so these replace the base listeners.
		optionListener = new SgtSellOrderNoOpClickListener(this);
		backListener = new SgtSellOrderBackClickListener(this);
	}
	
	@Override
	protected void onFinishInflate(){
		Logger.logDebug("SGT_TradeBuySell_SellOrder", "onFinishInflate");
		// Listeners are created before super.onFinishInflate runs, so the replacements are already
		// set by then.
		createListeners();
		super.onFinishInflate();
	}
}
