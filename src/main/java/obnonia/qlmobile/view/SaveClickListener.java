/*
 * On a save tap, records a tracking event when talkingDataEnabled is set, then runs
 * SettingView.submitSettings to validate and send the form.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class SaveClickListener implements View.OnClickListener {
	final SettingView settingView;

	@Override
	public void onClick(View view) {
		if(settingView.app.talkingDataEnabled)
 			ActivityTracker.trackEvent(settingView.context, "tg-xxtx");
		
		settingView.submitSettings();
	}
	SaveClickListener(SettingView settingview) {
		super();
		settingView = settingview;
	}
}
