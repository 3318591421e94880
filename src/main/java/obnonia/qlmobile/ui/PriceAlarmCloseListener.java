/*
 * Finishes the System_PriceAlarm activity it was built with whenever the watched view is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Listener that closes System_PriceAlarm
 */
class PriceAlarmCloseListener implements View.OnClickListener {
	PriceAlarmCloseListener(System_PriceAlarm priceAlarm) {
		this.priceAlarm = priceAlarm;
	}
	
	@Override
	public void onClick(View v) {
		priceAlarm.finish();
	}
	
	final System_PriceAlarm priceAlarm;
}
