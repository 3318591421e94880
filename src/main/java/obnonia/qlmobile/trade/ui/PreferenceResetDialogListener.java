package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class PreferenceResetDialogListener implements android.content.DialogInterface.OnClickListener {

	final TradeSettingPreference activity;

	PreferenceResetDialogListener(TradeSettingPreference tradesettingpreference) {
		super();
		activity = tradesettingpreference;
	}

	/**
	 * Any button of this dialog resets the settings. The button index is ignored.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.sendRefreshMessage();
	}
}
