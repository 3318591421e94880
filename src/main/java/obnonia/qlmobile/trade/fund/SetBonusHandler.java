package obnonia.qlmobile.trade.fund;

import android.os.Message;

/**
 * Sends each message to the bonus screen's dispatchMessage first, then to the base handler.
 */
class SetBonusHandler extends TradeActivityHandler {
	final SetBonusActivity activity;

	SetBonusHandler(SetBonusActivity activity,TradeBaseActivity parent){
		super(parent);
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dispatchMessage(msg);

		super.handleMessage(msg);
	}
}
