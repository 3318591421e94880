/*
 * On dialog confirmation, clears the amount field on the HK transfer activity and then calls
 * sendQueryFundRequest(1).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class HKClearListener implements
		android.content.DialogInterface.OnClickListener {
	private final HK_TradeTransferActivity_Base base ;

	HKClearListener(HK_TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		base.editMoney.setText("");
		base.sendQueryFundRequest(1);
	}
}
