/*
 * Dialog-button handler that does nothing, so the dialog just closes. It holds its
 * FundCollectClickListener host but never uses it.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingEmptyDialogListener implements DialogInterface.OnClickListener {
	final FundCollectClickListener dialogHost;
	
	TradeSettingEmptyDialogListener(FundCollectClickListener host) {
		dialogHost = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DO NOTHING HERE
	}
}
