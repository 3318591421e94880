/*
 * Dialog button handler for TradeFinanceContractActivity that posts message 212 to the activity's
 * handler3, with arg1 and arg2 set to 0 and an Integer 0 as its payload.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class FinanceContractOkListener implements DialogInterface.OnClickListener {
	final TradeFinanceContractActivity activity;

	FinanceContractOkListener(TradeFinanceContractActivity financecontractactivity) {
		activity = financecontractactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When handler3 is null, nothing is sent and the click has no effect.
		if (activity.handler3 != null) {
			Message message = activity.handler3.obtainMessage(
					212, 0, 0, Integer.valueOf(0));
			activity.handler3.sendMessage(message);
		}
	}
}
