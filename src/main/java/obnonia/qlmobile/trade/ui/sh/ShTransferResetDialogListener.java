/*
 * Dialog listener for SH_TradeTransfer_Base that clears the amount, target and password inputs,
 * then calls sendQuery(1).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class ShTransferResetDialogListener implements DialogInterface.OnClickListener
{
	final SH_TradeTransfer_Base transferBase;

	ShTransferResetDialogListener(final SH_TradeTransfer_Base sh_TradeTransferBase) {
		super();
		this.transferBase = sh_TradeTransferBase;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The inputs are cleared first, so the form is already empty when sendQuery(1) runs.
		this.transferBase.amountInput.setText("");
    	this.transferBase.targetInput.setText("");
    	this.transferBase.passwordInput.setText("");
    	this.transferBase.sendQuery(1);
	}
}
