/*
 * On dismissal of password dialog index, validates the input only if passwordChanging is set and
 * the screen is not finishing. Invalid input reopens the same dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Dialog;
import android.content.DialogInterface;

class TradeSettingDismissListener implements DialogInterface.OnDismissListener {
	final TradeSettingPreference preference;
	final int index;
	
	TradeSettingDismissListener(TradeSettingPreference pref, int idx) {
		preference = pref;
		index = idx;
	}
	
	public void onDismiss(DialogInterface dialog) {
		if(!preference.passwordChanging) {
			return;
		}
		if(preference.isFinishing()){
			return;
		}
		
		// The flag is cleared first, so a later plain dismiss skips validation.
		preference.passwordChanging = false;
		// reopen the dialog while the input is not accepted
		if(!preference.validatePasswordInput(index)) {
			((Dialog)dialog).show();
		}
	}
}
