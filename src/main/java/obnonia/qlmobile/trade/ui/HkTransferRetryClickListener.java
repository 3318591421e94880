/*
 * Dialog click listener that re-issues sendQueryFundRequest(1) on the activity, for any button
 * index, as HkTransferConfirmClickListener does.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class HkTransferRetryClickListener implements android.content.DialogInterface.OnClickListener {

	final HK_TradeTransferActivity_Base activity;

	HkTransferRetryClickListener(HK_TradeTransferActivity_Base hk_tradetransferactivity_base) {
		super();
		activity = hk_tradetransferactivity_base;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.sendQueryFundRequest(1);
	}
}
