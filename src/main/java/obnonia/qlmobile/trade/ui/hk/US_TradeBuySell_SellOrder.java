/*
 * A send-order view that swaps two of the base listeners for its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class US_TradeBuySell_SellOrder extends US_TradeBuySell_SendOrder_Base {

	public US_TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		unusedClickListener = new UsSellOrderNoOpClickListener(this);
		backListener = new SellOrderKeepOrModifyListener(this);
	}

	@Override
	protected void onFinishInflate() {
		Logger.logDebug("US_TradeBuySell_SellOrder","onFinishInflate");

		// Listeners are built before super.onFinishInflate runs, so the base's inflation step
		// finds these fields already set.
		initListeners();
		super.onFinishInflate();
	}

	public US_TradeBuySell_SellOrder(Context context) {
		super(context);

	}
	
}
