/*
 * Dialog click listener whose onClick does nothing; the owner handler reference is stored but not
 * read here.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ConfirmNoopDialogListener implements android.content.DialogInterface.OnClickListener {

	final TradeDTKLHandler owner;

	ConfirmNoopDialogListener(TradeDTKLHandler tradedtklhandler) {
		super();
		owner = tradedtklhandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
