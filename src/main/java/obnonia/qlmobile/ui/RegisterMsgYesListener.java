/*
 * "Yes" answer of the push-message registration dialog: it logs the click and sends message 1011
 * with arg1 = 1 to the main tab host's handler.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class RegisterMsgYesListener implements OnClickListener {
	final PushMessageReceiver receiver;

	RegisterMsgYesListener(PushMessageReceiver pushMessageReceiver) {
		receiver = pushMessageReceiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Logged at error level, so it shows even when lower log levels are filtered out.
		Logger.logError(MainTabHost.TAG, "registerMsgReciever--->onClick");
		Message msg = new Message();
		msg.what = 1011;
		msg.arg1 = 1;
		receiver.host.handler.sendMessage(msg);
	}
}
