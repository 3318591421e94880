/*
 * Passes each message to OpenAccountActivity_New's handleResponse first, then to
 * TradeActivityHandler for its shared codes.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccountNewHandler extends TradeActivityHandler {
	final OpenAccountActivity_New openAccountNew;

	OpenAccountNewHandler(final OpenAccountActivity_New openAccountNew, final TradeBaseActivity a) {
		super(a);
		this.openAccountNew = openAccountNew;
	}

	@Override
	public void handleMessage(final Message msg) {
		openAccountNew.handleResponse(msg);
		super.handleMessage(msg);
	}
}
