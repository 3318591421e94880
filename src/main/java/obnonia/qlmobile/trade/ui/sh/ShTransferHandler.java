/*
 * Routes messages for SH_TradeTransferActivity by their what code: 200 to 204 each call one
 * handler method with the Message, and any other code reaches only Handler's own handleMessage.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class ShTransferHandler extends Handler
{
	final SH_TradeTransferActivity transfer;

	ShTransferHandler(final SH_TradeTransferActivity transfer) {
		super();
		this.transfer = transfer;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			this.transfer.onUpdateDataMessage(msg);
			break;
		case 201:
			this.transfer.onErrorMessage(msg);
			break;
		case 202:
			this.transfer.onLockMessage(msg);
			break;
		case 203:
			this.transfer.onTimeoutMessage(msg);
			break;
		case 204:
			this.transfer.onDisconnectMessage(msg);
			break;
		}
		super.handleMessage(msg);
	}
}
