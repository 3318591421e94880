/*
 * Passes each message to OpenAccountActivity first, then to TradeActivityHandler for its shared
 * toast and dialog codes.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccountHandler extends TradeActivityHandler {
	final OpenAccountActivity openAccountActivity;

	OpenAccountHandler(final OpenAccountActivity openAccountActivity, final TradeBaseActivity a) {
		super(a);
		this.openAccountActivity = openAccountActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		openAccountActivity.handleMessage(msg);
		super.handleMessage(msg);
	}
}
