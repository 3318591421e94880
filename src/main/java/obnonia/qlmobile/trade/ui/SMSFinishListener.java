/*
 * Closes the SMS activity by calling finish() when the attached view is clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class SMSFinishListener implements View.OnClickListener {
	final TradeSMSActivity activity;

	SMSFinishListener(TradeSMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
