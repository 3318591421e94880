/*
 * Exits the app from the trade screen. It closes the trade session's connection when present,
 * finishes the activity and ends the process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeExitListener implements DialogInterface.OnClickListener {
	final TradeActivity activity;

	TradeExitListener(TradeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.app.tradeSession != null) {
			activity.app.tradeSession.closeConnect();
		}
		activity.finish();
		System.exit(0);
	}

}
