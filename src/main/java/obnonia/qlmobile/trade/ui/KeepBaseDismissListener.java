/*
 * On any dialog button press, clears the quote records held by the app of the given TradeKeep_Base
 * instance.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepBaseDismissListener implements android.content.DialogInterface.OnClickListener {

	final TradeKeep_Base base;

	KeepBaseDismissListener(TradeKeep_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.base.app.getQuoteRecords().clear();
	}

}
