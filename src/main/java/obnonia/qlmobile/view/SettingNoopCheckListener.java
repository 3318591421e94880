/*
 * Check listener bound to upAlertBox that ignores every change. The box's state is read only when
 * submitSettings runs.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

class SettingNoopCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

	}

	SettingNoopCheckListener(SettingView settingView2) {
		super();
		settingView = settingView2;
	}
}
