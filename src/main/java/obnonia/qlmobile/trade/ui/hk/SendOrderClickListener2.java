package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendOrderClickListener2 implements View.OnClickListener {
	final TradeBuySell_SendOrder_Base sendOrder;
	
	SendOrderClickListener2(TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * prepareOrder always runs first. The confirm dialog opens only when the order is not yet
	 * confirmed and nothing is pending.
	 */
	public void onClick(View v) {
		sendOrder.prepareOrder();
		if (!sendOrder.isConfirmOK && !sendOrder.isWaiting) {
			sendOrder.showConfirmDialog();
		}
	}
}
