/*
 * Ties the up-price check box to its edit field. Checking enables the field; unchecking disables
 * it and clears its text, so old input is not kept.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

class UpPriceCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		settingView.upPriceEdit.setEnabled(isChecked);
		if(!isChecked)
			settingView.upPriceEdit.setText("");
	}

	UpPriceCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
