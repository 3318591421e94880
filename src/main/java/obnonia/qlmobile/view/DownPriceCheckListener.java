/*
 * Ties the down-price check box to its edit field. Checking enables the field; unchecking disables
 * it and clears its text, so old input is not kept.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

class DownPriceCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		settingView.downPriceEdit.setEnabled(isChecked);
		if (!isChecked)
			settingView.downPriceEdit.setText("");
	}

	DownPriceCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
