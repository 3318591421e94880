/*
 * Ties the change-rate check box to its edit field. Checking enables the field; unchecking
 * disables it and clears its text, so old input is not kept.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

class ChangeRateCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		settingView.changeRateEdit.setEnabled(isChecked);
		if (!isChecked)
			settingView.changeRateEdit.setText("");
	}

	ChangeRateCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
