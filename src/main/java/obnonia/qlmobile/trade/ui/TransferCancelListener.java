/*
 * Cancel handler for the transfer confirmation dialog. It does nothing, so the dialog closes and
 * no request is sent.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferCancelListener implements DialogInterface.OnClickListener {
	final TradeTransferSubmitClickListener dialogHost;
	
	TransferCancelListener(TradeTransferSubmitClickListener host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// DO NOTHING HERE.
	}
}
