/*
 * Dialog-button handler that takes no action, so the dialog closes. It only keeps a reference to
 * its HkTransferCommitClickListener host.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SafeDialogEmptyListener implements DialogInterface.OnClickListener {
	final HkTransferCommitClickListener dialogHost;
	
	SafeDialogEmptyListener(HkTransferCommitClickListener host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// DO NOTHING HERE.
	}
}
