/*
 * Routes messages posted to the change-order screen by their what code: 200, 201, 202, 203, 204
 * and 210 each call one method of TradeBuySell_ChangeOrder_Base, passing it the whole Message.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderHandler extends Handler
{
	final TradeBuySell_ChangeOrder_Base changeOrder;

	ChangeOrderHandler(final TradeBuySell_ChangeOrder_Base changeOrder) {
		super();
		this.changeOrder = changeOrder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			this.changeOrder.handleResponse(msg);
			break;
		case 201:
			this.changeOrder.handleErrorMsg(msg);
			break;
		case 202:
			this.changeOrder.handleLock(msg);
			break;
		case 203:
			this.changeOrder.handleTimeout(msg);
			break;
		case 204:
			this.changeOrder.handleDisconnect(msg);
			break;
		case 210:
			this.changeOrder.openDetail(msg);
			break;
		}
		// This runs for every message, including codes no case matches, which get no other
		// handling.
		super.handleMessage(msg);
	}
}
