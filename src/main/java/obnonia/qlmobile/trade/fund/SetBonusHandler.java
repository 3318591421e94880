package obnonia.qlmobile.trade.fund;

import android.os.Message;

/**
 * Sends each message to the bonus screen's dispatchMessage first, then to the base handler.
 */
class SetBonusHandler extends TradeActivityHandler {
	final SetBonusActivity activity4;

	SetBonusHandler(SetBonusActivity activity,TradeBaseActivity parent){
		super(parent);
		this.activity4=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity4.dispatchMessage(msg);

		super.handleMessage(msg);
	}
}
