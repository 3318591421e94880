package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferClearListener implements DialogInterface.OnClickListener {
	final TradeTransferActivity_Base base;

	TransferClearListener(TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The amount and both password fields are cleared before sendQueryFundRequest(1) reloads
		// the data.
		base.moneyEditText.setText("");
		base.bankPasswordEdit.setText("");
		base.moneyPasswordEdit.setText("");
		base.sendQueryFundRequest(1);
	}
}
