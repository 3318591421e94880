/*
 * Hands every message to the exchange activity's dispatchMessage first, then to the shared trade
 * handling in the superclass.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class ExchangeHandler extends TradeActivityHandler {
	final ExchangeActivity activity;
	ExchangeHandler(ExchangeActivity activity,TradeBaseActivity parent) {
		super(parent);
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dispatchMessage(msg);
		
		super.handleMessage(msg);
	}	
}
