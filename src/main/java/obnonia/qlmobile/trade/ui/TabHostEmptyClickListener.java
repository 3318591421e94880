/*
 * Handles a dialog click by doing nothing, so the press has no effect beyond what the dialog
 * itself does.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TabHostEmptyClickListener implements android.content.DialogInterface.OnClickListener {

	final TradeTabHost_Base base;

	TabHostEmptyClickListener(TradeTabHost_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
