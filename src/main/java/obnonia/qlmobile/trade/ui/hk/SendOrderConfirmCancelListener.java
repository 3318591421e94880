/*
 * Handles the cancel button of the order confirmation dialog by clearing the owner's
 * entrustDialogShown flag, so the dialog can be raised again, and hiding the progress indicator.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderConfirmCancelListener implements DialogInterface.OnClickListener {
	final TradeBuySell_SendOrder_Base owner;

	SendOrderConfirmCancelListener(TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.entrustDialogShown = false;
		this.owner.hideProgress();
	}

}
