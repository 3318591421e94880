/*
 * Back-button handler for the SMS verification dialog. It does nothing, so the dialog just closes
 * and no login starts.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginSafeCancelListener implements DialogInterface.OnClickListener {
	final LoginSafeTypeClickListener loginListener;
	
	LoginSafeCancelListener(LoginSafeTypeClickListener listener) {
		loginListener = listener;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		// nothing to do!
	}
}
