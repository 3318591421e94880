package obnonia.qlmobile.trade.ui;

import android.view.View;

class TransferSubmitClickListener implements android.view.View.OnClickListener {

	final TradeTransferActivity_Base activity;

	TransferSubmitClickListener(TradeTransferActivity_Base tradetransferactivity_base) {
		super();
		activity = tradetransferactivity_base;
	}

	public void onClick(View view) {
		// loadFunctionInfo runs before tradeMode is read. Modes 5 and 7 call sendRequest; all
		// others send the query request.
		activity.loadFunctionInfo();
		if (activity.tradeMode == 5 || activity.tradeMode == 7) {
			activity.sendRequest(1);
			return;
		} else {
			activity.sendQueryFundRequest(1);
			return;
		}
	}
}
