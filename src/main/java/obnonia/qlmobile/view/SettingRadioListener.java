/*
 * Maps the radio button ids of SettingView to selectedIndex values 1 to 5, with radio_0 giving 1
 * and radio_4 giving 5.
 */
package obnonia.qlmobile.view;

import android.widget.RadioGroup;

import obnonia.qlmobile.huatai.hk.R;

class SettingRadioListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	final SettingView settingView;

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
		// Any other id leaves selectedIndex unchanged, so it keeps its earlier value, which starts
		// at 3.
		switch (checkedId){
		case R.id.radio_0:
			settingView.selectedIndex = 1;
			break;
		case R.id.radio_1:
			settingView.selectedIndex = 2;
			break;
		case R.id.radio_2:
			settingView.selectedIndex = 3;
			break;
		case R.id.radio_3:
			settingView.selectedIndex = 4;
			break;
		case R.id.radio_4:
			settingView.selectedIndex = 5;
			break;
		}
	}

	SettingRadioListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
