/*
 * Dialog button handler that finishes the owning TradeTSActivity and then switches the main tab
 * host to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TSFinishListener implements DialogInterface.OnClickListener {
	final TradeTSActivity activity;

	TSFinishListener(TradeTSActivity tradetsactivity) {
		activity = tradetsactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
		activity.app.mainTabHost.changeToLoginView();
	}
}
