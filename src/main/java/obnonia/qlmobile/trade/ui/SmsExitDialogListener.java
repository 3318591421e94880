/*
 * Ends the process: closes the trade session if one exists, finishes the SMS activity, then calls
 * System.exit(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final TradeSMSActivity activity;

	SmsExitDialogListener(TradeSMSActivity tradesmsactivity) {
		super();
		activity = tradesmsactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// The null check lets exit proceed when no session was ever created.
		if (activity.app.tradeSession != null) {
			activity.app.tradeSession.closeConnect();
		}
		activity.finish();
		System.exit(0);
	}
}
