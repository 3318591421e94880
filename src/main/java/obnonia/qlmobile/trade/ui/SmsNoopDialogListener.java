/*
 * Dialog click listener that ignores clicks; its TradeSMSActivity field is set but unread.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsNoopDialogListener implements android.content.DialogInterface.OnClickListener {

	final TradeSMSActivity activity;

	SmsNoopDialogListener(TradeSMSActivity tradesmsactivity) {
		super();
		activity = tradesmsactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
