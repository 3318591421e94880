/*
 * Exits the app: closes the trade session's connection when one exists, finishes the tab host,
 * then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import trade.request.TradeSession;

class TabHostExitListener implements android.content.DialogInterface.OnClickListener {

	final TradeTabHost_Base base;

	TabHostExitListener(TradeTabHost_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradeSession session = this.base.app.tradeSession;
		if (session != null) {
			session.closeConnect();
		}
		this.base.finish();
		System.exit(0);
	}

}
