/*
 * Maps a list pick to a change-password dialog. Status 2 gives mode 0. Status 1 gives mode 2 with
 * flag 0 and mode 1 with flag 1. Any other combination opens nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingOptionListener implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	TradeSettingOptionListener(TradeSettingPreference pref) {
		preference = pref;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The positive button is ignored, and only item positions index orderStatuses.
		if(which!=DialogInterface.BUTTON_POSITIVE) {
			dialog.dismiss();
			int iType = preference.app.orderStatuses.get(which).status;
			int iDate = preference.app.orderStatuses.get(which).flag;
			if(iType == 2)
				preference.showChangePasswordDialog(0);
			else if(iType == 1){
				if (iDate == 0)
					preference.showChangePasswordDialog(2);
				else if (iDate == 1)
					preference.showChangePasswordDialog(1);
			}
		}
	}
}
