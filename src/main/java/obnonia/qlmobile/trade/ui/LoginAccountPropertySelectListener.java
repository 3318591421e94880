package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class LoginAccountPropertySelectListener implements AdapterView.OnItemSelectedListener {
	private final TradeLoginActivity activity;

	LoginAccountPropertySelectListener(TradeLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.logWarn("TradeLoginActivity", "spinner_1 = " + position);
		// The position must index accountProperties, so the spinner items must keep the same order as
		// that list.
		activity.app.accountProperty = activity.app.accountProperties.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
