/*
 * Dialog button handler for the trade activity. Its click does nothing beyond the dialog's own
 * dismissal.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeDialogListener implements DialogInterface.OnClickListener {
	final TradeActivity activity;

	TradeDialogListener(TradeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
