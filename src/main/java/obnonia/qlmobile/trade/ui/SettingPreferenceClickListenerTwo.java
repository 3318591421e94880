/*
 * Dialog button handler that asks TradeSettingPreference to refresh by calling sendRefreshMessage,
 * whichever button triggered it.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SettingPreferenceClickListenerTwo implements DialogInterface.OnClickListener {
	final TradeSettingPreference preference;
	
	SettingPreferenceClickListenerTwo( TradeSettingPreference tradesettingpreference) {
		preference = tradesettingpreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.sendRefreshMessage();
	}
}
