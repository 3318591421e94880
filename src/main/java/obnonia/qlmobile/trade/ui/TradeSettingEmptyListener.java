/*
 * Dialog-button handler for the settings screen. It takes no action, so a click simply closes the
 * dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingEmptyListener implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	TradeSettingEmptyListener(TradeSettingPreference pref) {
		preference = pref;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		//nothing to do!
	}
}
