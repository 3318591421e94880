/*
 * Dialog button handler for the transfer screen that only dismisses the dialog; the stored
 * activity is not used.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferDismissListener implements DialogInterface.OnClickListener {
	final TradeTransferActivity_Base base;

	TransferDismissListener(TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
