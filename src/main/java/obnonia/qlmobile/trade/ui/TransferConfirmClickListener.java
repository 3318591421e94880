/*
 * Dialog click listener that calls sendQueryFundRequest(1) on TradeTransferActivity_Base, whatever
 * button index arrives.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final TradeTransferActivity_Base activity;

	TransferConfirmClickListener(TradeTransferActivity_Base tradetransferactivity_base) {
		super();
		activity = tradetransferactivity_base;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.sendQueryFundRequest(1);
	}
}
