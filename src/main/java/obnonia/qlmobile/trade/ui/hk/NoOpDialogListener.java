/*
 * A dialog click listener whose onClick does nothing; the message handler it was given is kept but
 * never used here.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class NoOpDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final SgtTradeBuySellMessageHandler owner;

	NoOpDialogListener(SgtTradeBuySellMessageHandler tradeBuySellMessageHandler) {
		super();
		owner = tradeBuySellMessageHandler;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
