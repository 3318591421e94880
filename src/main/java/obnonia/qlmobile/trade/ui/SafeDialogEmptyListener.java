package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Filler button listener; the dialog closes by itself.
 */
class SafeDialogEmptyListener implements DialogInterface.OnClickListener {
	final TransferConfirmClickListener2 dialogHost;
	
	SafeDialogEmptyListener(TransferConfirmClickListener2 host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// DO NOTHING HERE.
	}
}
