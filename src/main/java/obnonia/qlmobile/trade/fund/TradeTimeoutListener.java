/*
 * Timeout dialog button handler that sends the main tab host back to the login view, whichever
 * button index was pressed.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeTimeoutListener implements DialogInterface.OnClickListener{
	final TradeBaseActivity activity;
	TradeTimeoutListener(TradeBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.mainTabHost.changeToLoginView();
	}
}
