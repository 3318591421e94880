package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderSubmitClickListener implements View.OnClickListener {
	final HGT_TradeBuySell_SendOrder_Base sendOrder;
	
	SendOrderSubmitClickListener(HGT_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * Bad input stops here. With fees shown and needQueryTax on, the fees are queried first and the
	 * confirmation follows; otherwise the confirmation opens at once.
	 */
	public void onClick(View v) {
		if (!sendOrder.checkInputValid()) return;
		if (sendOrder.tradeAccount.hkShowTotalFee && sendOrder.needQueryTax) {
			sendOrder.sendTradeQuery();
		} else {
			sendOrder.showEntrustConfirmDialog();
		}
	}
}
