/*
 * Dialog button handler with an empty body, so clicking it changes no state in the fund trade
 * activity it holds.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FundTradeNoopListener implements DialogInterface.OnClickListener {
	final FundTradeActivity activity;

	FundTradeNoopListener(FundTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
