/*
 * Shows a non-cancelable dialog with loginConfig's confirmTip. Its booking button opens the
 * account page through OpenAccountBrowserListener, and its back button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

class LoginOpenAccountClickListener implements View.OnClickListener {
	final TradeLoginActivity activity;
	
	LoginOpenAccountClickListener(TradeLoginActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		new AlertDialog.Builder(activity.context)
        .setMessage(activity.loginConfig.confirmTip)
        .setCancelable(false)
        .setPositiveButton("预约开户", new OpenAccountBrowserListener(this))
        .setNegativeButton("返回", new NoopDialogListener(this))
        .create().show();
	}
}
