/*
 * Dialog click listener that finishes TradeDTKLActivity1 and then asks the app's main tab host to
 * switch to its login view, for any button index.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DtklExitConfirmListener implements android.content.DialogInterface.OnClickListener {

	final TradeDTKLActivity1 activity;

	DtklExitConfirmListener(TradeDTKLActivity1 tradedtklactivity1) {
		super();
		activity = tradedtklactivity1;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
		activity.app.mainTabHost.changeToLoginView();
	}
}
