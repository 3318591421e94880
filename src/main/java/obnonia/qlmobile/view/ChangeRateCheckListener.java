package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * The change rate field is usable only while its box is checked. Unchecking clears it.
 */
class ChangeRateCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		settingView.changeRateEdit.setEnabled(paramBoolean);
		if (!paramBoolean)
			settingView.changeRateEdit.setText("");
	}

	ChangeRateCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
