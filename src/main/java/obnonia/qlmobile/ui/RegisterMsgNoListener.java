/*
 * "No" answer of the push-message registration dialog: it sends message 1011 with arg1 = 0 to the
 * main tab host's handler.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;

class RegisterMsgNoListener implements OnClickListener {
	final PushMessageReceiver receiver;

	RegisterMsgNoListener(PushMessageReceiver pushMessageReceiver) {
		receiver = pushMessageReceiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		// RegisterMsgYesListener sends the same 1011 with arg1 = 1, so arg1 alone tells the two
		// answers apart.
		msg.what = 1011;
		msg.arg1 = 0;
		receiver.host.handler.sendMessage(msg);
	}
}
