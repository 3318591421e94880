/*
 * View click listener that only finishes the held TradeDTKLActivity1, leaving app state untouched.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class DtklFinishClickListener implements android.view.View.OnClickListener {

	final TradeDTKLActivity1 activity;

	DtklFinishClickListener(TradeDTKLActivity1 tradedtklactivity1) {
		super();
		activity = tradedtklactivity1;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
