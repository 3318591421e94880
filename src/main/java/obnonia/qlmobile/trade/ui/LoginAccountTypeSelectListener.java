package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class LoginAccountTypeSelectListener implements AdapterView.OnItemSelectedListener {
	private final TradeLoginActivity activity;

	LoginAccountTypeSelectListener(TradeLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.logWarn("TradeLoginActivity", "spinner_2 = " + position);
		// The position must index configEntries, so the spinner items must keep the same order as
		// that list.
		activity.app.configEntry = activity.app.configEntries.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
