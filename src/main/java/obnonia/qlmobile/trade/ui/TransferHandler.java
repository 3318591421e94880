/*
 * Routes messages for TradeTransferActivity_Base by their what code to its procMsg methods, to
 * openDetail or to navigation back to login. Every message then reaches Handler.handleMessage.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TransferHandler extends Handler {

	final TradeTransferActivity_Base activity;

	TransferHandler(TradeTransferActivity_Base tradetransferactivity_base) {
		super();
		activity = tradetransferactivity_base;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 200: // '\310'
			activity.procMsgUpdateData(message);
			break;

		case 203: // '\313'
			activity.procMsgTimeout(message);
			break;

		case 202: // '\312'
			activity.procMsgLock(message);
			break;

		case 201: // '\311'
			activity.procMsgRetError(message);
			break;

		case 204: // '\314'
			activity.procMsgDisconnect(message);
			break;

		// Code 212, posted by the transfer dialog listeners, changes the tab host to login before
		// the activity finishes.
		case 212: // '\324'
			activity.app.mainTabHost.changeToLoginView();
			activity.finish();
			break;

		case 210: // '\322'
			activity.openDetail(message);
			break;
		}
		// Unlisted codes reach only this base call.
		super.handleMessage(message);
	}
}
