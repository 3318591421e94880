/*
 * Handles a pick from a password-category list. The dialog closes, and the change-password dialog
 * opens in mode 1 when the item's categoryId is "2", otherwise in mode 2.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingChoiceListener implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	TradeSettingChoiceListener(TradeSettingPreference pref) {
		preference = pref;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The positive button is skipped, and only item positions index categoryIds.
		if(which!=DialogInterface.BUTTON_POSITIVE) {
			dialog.dismiss();
			if(preference.loginPasswordConfig.categoryIds.get(which).equals("2"))
				preference.showChangePasswordDialog(1);
			else
				preference.showChangePasswordDialog(2);
		}
	}
}
