/*
 * Dialog-button handler that sends the transfer by calling sendRequest with argument 1 on its
 * host's base object.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferDialogListener implements DialogInterface.OnClickListener {
	final HkTransferCommitClickListener dialogHost;
	
	TransferDialogListener(HkTransferCommitClickListener host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialogHost.base.sendRequest(1);
	}
}
