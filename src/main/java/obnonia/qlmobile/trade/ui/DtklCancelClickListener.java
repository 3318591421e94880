/*
 * View click listener that finishes the held TradeDTKLActivity1, with no other state change.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class DtklCancelClickListener implements android.view.View.OnClickListener {

	final TradeDTKLActivity1 activity;

	DtklCancelClickListener(TradeDTKLActivity1 tradedtklactivity1) {
		super();
		activity = tradedtklactivity1;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
