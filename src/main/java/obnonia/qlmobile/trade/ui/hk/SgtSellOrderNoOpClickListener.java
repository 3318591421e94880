/*
 * Click listener that stores a sell-order screen reference and does nothing when clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SgtSellOrderNoOpClickListener implements View.OnClickListener {
	final SGT_TradeBuySell_SellOrder sellOrder;
	
	SgtSellOrderNoOpClickListener(SGT_TradeBuySell_SellOrder order) {
		sellOrder = order;
	}
	
	public void onClick(View v) {
	}
}
