/*
 * Routes query-screen messages: what 200 goes to the query base's onUpdateData and 210 to
 * onExtraMessage. Every message, matched or not, then falls through to the superclass handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class FundQueryHandler extends TradeActivityHandler {
	final FundQueryActivity activity;
	FundQueryHandler(FundQueryActivity activity,TradeBaseActivity parent){
		super(parent);
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			activity.queryBase.onUpdateData(msg);
			break;
		case 210:
			activity.queryBase.onExtraMessage(msg);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
