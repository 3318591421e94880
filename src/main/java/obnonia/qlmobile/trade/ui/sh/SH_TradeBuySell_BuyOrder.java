/*
 * Buy-side order form: it reuses SH_TradeBuySell_SendOrder_Base and only swaps in its own
 * back-click listener.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class SH_TradeBuySell_BuyOrder extends SH_TradeBuySell_SendOrder_Base {

	public SH_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

	public SH_TradeBuySell_BuyOrder(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void createListeners() {
        super.createListeners();
        
        backClickListener = new BuySellOrderClickListener(this);
    }

	@Override
	protected void onFinishInflate() {
		// Listeners are created before super.onFinishInflate, so anything the base does with
		// backClickListener there sees the BuySellOrderClickListener set in createListeners.
		Logger.logDebug("SH_Buy", "onFinishInflate");
		createListeners();

		super.onFinishInflate();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
