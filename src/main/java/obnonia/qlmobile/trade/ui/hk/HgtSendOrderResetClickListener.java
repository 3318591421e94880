/*
 * Clears the order inputs on click, then reloads default data only when the form is neither
 * modifying an order nor showing a kept stock.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class HgtSendOrderResetClickListener implements android.view.View.OnClickListener {

	HgtSendOrderResetClickListener(HGT_TradeBuySell_SendOrder_Base base) {
		super();
		this.base = base;
	}

	final HGT_TradeBuySell_SendOrder_Base base;
	@Override
	public void onClick(View v) {
		base.resetInputs();
		if (!base.modifyMode && !base.keepStockLoaded) {
			base.initDefaultData();
		}
	
	}
	

}
