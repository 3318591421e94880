package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderSubmitClickListener implements View.OnClickListener {
	final HGT_TradeBuySell_SendOrder_Base sendOrder;
	
	SendOrderSubmitClickListener(HGT_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * Bad input stops here. Confirmation is asked only when both the setting and needConfirm are
	 * on; otherwise the order goes out at once.
	 */
	public void onClick(View v) {
		if (!sendOrder.checkInput()) return;
		if (sendOrder.tradeSettings.confirmEnabled && sendOrder.needConfirm) {
			sendOrder.showConfirmDialog();
		} else {
			sendOrder.submitOrder();
		}
	}
}
