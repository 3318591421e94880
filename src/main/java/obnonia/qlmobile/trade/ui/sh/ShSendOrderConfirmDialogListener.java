/*
 * Confirm-button listener for the send-order dialog: when tradeTsItem is present with non-negative
 * jumpMain and jumpSub, the order goes through checkTradeStop first; otherwise sendOrder(0)
 * submits it directly.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ShSendOrderConfirmDialogListener implements DialogInterface.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderConfirmDialogListener(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (  sendOrder.tradeTsItem != null
		   && sendOrder.tradeTsItem.jumpMain >= 0
		   && sendOrder.tradeTsItem.jumpSub >= 0) {
			this.sendOrder.checkTradeStop();
		} else {
			sendOrder.sendOrder(0);
		}
	}
}
