/*
 * Gives dialogs on the SH send-order screen a button listener that keeps a reference to that
 * screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Does nothing on click; the dialog just closes.
 */
class ShSendOrderTsNoOpDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * Stored only; onClick never reads it.
	 */
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderTsNoOpDialogListener(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
