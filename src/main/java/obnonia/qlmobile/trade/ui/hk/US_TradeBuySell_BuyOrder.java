/*
 * Buy-order view built on the shared send-order base. Once inflation completes, it installs
 * buy-specific no-op and back listeners in place of the base ones.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class US_TradeBuySell_BuyOrder extends US_TradeBuySell_SendOrder_Base {

	public US_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public US_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {

		Logger.logInfo( "US_TradeBuySell_BuyOrder" , "onFinishInflate" );
		
		// Listeners are set up before the base's onFinishInflate runs.
		initListeners();
		
		super.onFinishInflate();
	}
	
	@Override
	protected void initListeners()
	{
		super.initListeners();
		
		// These assignments follow the base initListeners, so they replace any values it set.
		unusedClickListener = new UsBuyOrderNoOpClickListener(this);
		backListener = new UsBuyOrderModifyClickListener( this );
	}
}
