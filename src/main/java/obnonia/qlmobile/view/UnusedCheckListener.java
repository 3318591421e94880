/*
 * Check listener bound to extraBox in SettingView that ignores every change. The box is reset to
 * unchecked, but its state is not read when settings are submitted.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

class UnusedCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
	}

	UnusedCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
