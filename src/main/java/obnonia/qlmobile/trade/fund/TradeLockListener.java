/*
 * Lock dialog button handler that switches the main tab host to the login view, whatever button
 * was pressed.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeLockListener implements DialogInterface.OnClickListener{
	final TradeBaseActivity activity;
	TradeLockListener(TradeBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.mainTabHost.changeToLoginView();
	}
}
