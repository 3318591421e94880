/*
 * Order-entry view that keeps the base listeners, then replaces clickListener with
 * SellOrderTestClickListener and backClickListener with SellOrderButtonClickListener;
 * onFinishInflate installs these before the base onFinishInflate runs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class TradeBuySell_SellOrder extends TradeBuySell_SendOrder_Base{
	
	public TradeBuySell_SellOrder(Context context) {
		super(context);
	}
	
	public TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}	
	@Override
	protected void initListeners() {
		super.initListeners();
		clickListener = new SellOrderTestClickListener(this);
		backClickListener = new SellOrderButtonClickListener(this);
	}	
	@Override
	protected void onFinishInflate() {
		Logger.logDebug("Sell", "onFinishInflate");
		initListeners();
		super.onFinishInflate();
	}
	


}
