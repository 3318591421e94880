/*
 * On any dialog click, posts code 212 with an Integer 0 payload to the activity's handler, leading
 * TransferHandler back to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class TransferRetryDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final TradeTransferActivity_Base activity;

	TransferRetryDialogClickListener(TradeTransferActivity_Base tradetransferactivity_base) {
		super();
		activity = tradetransferactivity_base;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// A missing handler means the click does nothing.
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage(212, 0, 0, Integer.valueOf(0));
			activity.handler.sendMessage(message);
		}
	}
}
