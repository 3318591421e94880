/*
 * Stores the chosen server on the app and saves it under the "server" preference key.
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import trade.request.NameValue;
import obnonia.qlmobile.tools.Logger;

class ServerSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final TradeLoginActivity activity;
	private final SharedPreferences preferences;

	ServerSpinnerListener(TradeLoginActivity activity, SharedPreferences preferences) {
		super();
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.logWarn("TradeLoginActivity", "spinner_0 = " + position);
		// serverIndex takes the chosen pair's value rather than the spinner position, so
		// mHKChooseNameAndValues must keep the same order as the spinner items.
		activity.app.serverIndex = activity.mHKChooseNameAndValues.get(position).value;
		// commit() writes the preference synchronously on the calling thread.
		preferences.edit().putInt("server",
				activity.app.serverIndex).commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
