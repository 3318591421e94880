/*
 * Dialog button listener with no action, so a click only closes the dialog by default.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EmptyDialogListener implements OnClickListener {
	final StockInfoHandler handler;

	EmptyDialogListener(StockInfoHandler stockInfoHandler) {
		handler = stockInfoHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
