package obnonia.qlmobile.trade.fund;

import android.os.Message;

/**
 * Routes each message to the exchange screen first, then to the base handler.
 */
class ExchangeHandler extends TradeActivityHandler {
	final ExchangeActivity activity3;
	ExchangeHandler(ExchangeActivity activity,TradeBaseActivity parent) {
		super(parent);
		this.activity3=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity3.dispatchMessage(msg);
		
		super.handleMessage(msg);
	}	
}
