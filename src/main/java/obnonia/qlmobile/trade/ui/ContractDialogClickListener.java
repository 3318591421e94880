/*
 * Dialog button handler for the finance contract query screen. Its click does nothing beyond the
 * dialog's own dismissal.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ContractDialogClickListener implements DialogInterface.OnClickListener {
	final TradeQueryActivity_Finance_Contract contract;

	ContractDialogClickListener(TradeQueryActivity_Finance_Contract contract) {
		super();
		this.contract = contract;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
