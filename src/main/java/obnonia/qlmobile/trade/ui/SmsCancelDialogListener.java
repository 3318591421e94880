/*
 * Dialog click listener with an empty onClick; the TradeSMSActivity reference is stored but not
 * read.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsCancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final TradeSMSActivity activity;

	SmsCancelDialogListener(TradeSMSActivity tradesmsactivity) {
		super();
		activity = tradesmsactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
