/*
 * Closes the owning OpenAccountActivity_New whenever the view this listener is attached to is
 * clicked.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final  OpenAccountActivity_New activity;

	FinishClickListener(OpenAccountActivity_New activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
