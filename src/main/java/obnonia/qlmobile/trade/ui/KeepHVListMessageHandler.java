/*
 * Routes each message to one TradeKeep_HVList_Base callback chosen by its what code (200 to 204
 * and 210); any other code reaches only the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepHVListMessageHandler extends Handler {

	final TradeKeep_HVList_Base keepHVList;

	KeepHVListMessageHandler(TradeKeep_HVList_Base keepHVList) {
		super();
		this.keepHVList = keepHVList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			this.keepHVList.onMessageNotified(msg);
			break;
		case 201:
			this.keepHVList.onRetErrorMessage(msg);
			break;
		case 202:
			this.keepHVList.onLockMessage(msg);
			break;
		case 203:
			this.keepHVList.onTimeoutMessage(msg);
			break;
		case 204:
			this.keepHVList.onDisconnectMessage(msg);
			break;
		case 210:
			this.keepHVList.onMessageReceived(msg);
			break;
		}
		// Runs after the switch for every message, matched or not.
		super.handleMessage(msg);
	}

}
