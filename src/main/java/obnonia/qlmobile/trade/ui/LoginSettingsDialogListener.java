/*
 * Dialog-button handler that opens the TradeSettingPreference screen. It builds the intent with
 * the app's mainTabHost as context and launches it from the login activity.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.content.Intent;

class LoginSettingsDialogListener implements DialogInterface.OnClickListener {
	final TradeLoginActivity activity;
	
	LoginSettingsDialogListener(TradeLoginActivity act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent iSettings = new Intent(activity.app.mainTabHost, TradeSettingPreference.class);
		activity.startActivity(iSettings);
	}
}
