package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * The down price field is usable only while its box is checked. Unchecking clears it.
 */
class DownPriceCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingView settingView;

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		settingView.downPriceEdit.setEnabled(paramBoolean);
		if (!paramBoolean)
			settingView.downPriceEdit.setText("");
	}

	DownPriceCheckListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
