/*
 * Dialog button listener that switches the main tab host of SH_TradeTransferActivity's app to the
 * login view through changeToLoginView, whatever button index is passed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ShTransferBackDialogListener implements DialogInterface.OnClickListener
{
	final SH_TradeTransferActivity transfer;

	ShTransferBackDialogListener(final SH_TradeTransferActivity sh_TradeTransferActivity) {
		super();
		this.transfer = sh_TradeTransferActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		transfer.app.mainTabHost.changeToLoginView();
	}
}
