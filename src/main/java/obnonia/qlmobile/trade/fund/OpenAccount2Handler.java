/*
 * Passes each message to OpenAccount2Activity first, then to TradeActivityHandler, so the activity
 * sees a reply before the shared toast and dialog handling.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class OpenAccount2Handler extends TradeActivityHandler {
	final OpenAccount2Activity openAccount2Activity;

	OpenAccount2Handler(final OpenAccount2Activity openAccount2Activity, final TradeBaseActivity a) {
		super(a);
		this.openAccount2Activity = openAccount2Activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		openAccount2Activity.handleMessage(msg);
		super.handleMessage(msg);
	}
}
