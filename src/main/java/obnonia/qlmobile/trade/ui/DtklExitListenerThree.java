/*
 * Dialog button handler that finishes the owning TradeDTKLActivity2 and then switches the main tab
 * host to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DtklExitListenerThree implements DialogInterface.OnClickListener {
	final TradeDTKLActivity2 activity;
	
	DtklExitListenerThree(TradeDTKLActivity2 tradedtklactivity2) {
		activity = tradedtklactivity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.app.mainTabHost.changeToLoginView();
	}
}
