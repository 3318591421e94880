/*
 * Confirm handler for the transfer confirmation dialog. It sends the transfer by calling the host
 * activity's sendRequest with argument 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferConfirmListener implements DialogInterface.OnClickListener {
	final TradeTransferSubmitClickListener dialogHost;
	
	TransferConfirmListener(TradeTransferSubmitClickListener host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialogHost.activity.sendRequest(1);
	}
}
