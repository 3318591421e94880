/*
 * Stores the new trade password in app state and marks it changed. It then closes settings and
 * switches the main tab host to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;

class TradeSettingSaveListener implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	TradeSettingSaveListener(TradeSettingPreference pref) {
		preference = pref;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		preference.app.passwordChanged = true;
		preference.app.newPassword = preference.newTradePassword.getText().toString();
		
		// When isShMarket is false, the login info's tradePassword is replaced as well. Otherwise
		// only newPassword holds the value.
		if (!QLMobile.isShMarket) {
			preference.app.loginInfo.tradePassword = preference.newTradePassword.getText().toString();
		}
		
		preference.finish();
		preference.app.mainTabHost.changeToLoginView();
	}
}
