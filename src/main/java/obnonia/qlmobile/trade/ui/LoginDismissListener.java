/*
 * Dialog button handler that dismisses the login activity's verifyDialog and then cancels its
 * pending request through cancelRequest.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
	final TradeLoginActivity activity;
	
	LoginDismissListener(TradeLoginActivity tradeloginactivity) {
		activity = tradeloginactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.verifyDialog.dismiss();
		activity.cancelRequest();
	}
}
