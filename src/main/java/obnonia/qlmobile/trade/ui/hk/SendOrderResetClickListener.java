package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderResetClickListener implements View.OnClickListener {
	final TradeBuySell_SendOrder_Base sendOrder;
	
	SendOrderResetClickListener(TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * clearFieldsKeepCode always runs first. The defaults load again only outside modify mode and
	 * when no held position filled the form.
	 */
	public void onClick(View v) {
		sendOrder.clearFieldsKeepCode();
		if (!sendOrder.isModifyOrder && !sendOrder.hasKeepStock) {
			sendOrder.loadDefaultConfig();
		}
	}
}
