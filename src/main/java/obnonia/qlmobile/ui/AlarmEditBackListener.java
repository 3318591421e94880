/*
 * Back-button handler for the price-alarm edit screen: a click closes that activity by calling
 * finish.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class AlarmEditBackListener implements View.OnClickListener {
	final System_PriceAlarmEdit activity;
	
	AlarmEditBackListener(System_PriceAlarmEdit activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
