/*
 * View click listener that finishes the held TradeTransferActivity_Base and changes nothing else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TransferCloseClickListener implements android.view.View.OnClickListener {

	final TradeTransferActivity_Base activity;

	TransferCloseClickListener(TradeTransferActivity_Base tradetransferactivity_base) {
		super();
		activity = tradetransferactivity_base;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
