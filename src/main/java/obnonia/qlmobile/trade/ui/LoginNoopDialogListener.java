/*
 * Dialog button handler for TradeLoginActivity whose onClick body is empty, so a click runs no
 * code of its own.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginNoopDialogListener implements DialogInterface.OnClickListener {
	
	final TradeLoginActivity activity;
	
	LoginNoopDialogListener(TradeLoginActivity tradeloginactivity) {
		activity = tradeloginactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
