/*
 * Positive button of the fund collection dialog from FundCollectClickListener; it reaches the
 * transfer activity through that listener and calls sendFundCollectRequest with 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TransferCollectConfirmListener implements android.content.DialogInterface.OnClickListener {
	final FundCollectClickListener wrapper;

	TransferCollectConfirmListener(FundCollectClickListener listener) {
		wrapper = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		wrapper.base.sendFundCollectRequest(1);
	}
}
