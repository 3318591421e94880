/*
 * Dialog click handler that empties the quote record list of the base's app, whichever button was
 * pressed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepBaseConfirmListener implements android.content.DialogInterface.OnClickListener {

	final TradeKeep_Base base;

	KeepBaseConfirmListener(TradeKeep_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.base.app.getQuoteRecords().clear();
	}

}
