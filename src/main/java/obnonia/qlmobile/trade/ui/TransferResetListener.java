/*
 * On dialog confirmation, calls sendQueryFundRequest(1) on the transfer activity without clearing
 * any input fields.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferResetListener implements DialogInterface.OnClickListener {
	final TradeTransferActivity_Base base;

	TransferResetListener(TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		base.sendQueryFundRequest(1);
	}
}
