/*
 * Dialog-button handler that only sets passwordChanging. TradeSettingDismissListener reads that
 * flag on dismiss to decide whether to validate.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingDismissFlagListener implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	TradeSettingDismissFlagListener(TradeSettingPreference pref) {
		preference = pref;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		preference.passwordChanging = true;
	}
}
