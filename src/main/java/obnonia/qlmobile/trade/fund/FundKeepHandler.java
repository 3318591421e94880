/*
 * Routes trade messages for the fund holdings screen. For what 200 it dispatches on arg1, sending
 * 2 to the refresh handler and 54 to the query's notification callback. A what of 210 goes to the
 * query's receive callback. Every message, matched or not, then reaches the superclass handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class FundKeepHandler extends TradeActivityHandler {
	final FundKeepActivity activity;
	FundKeepHandler(FundKeepActivity activity,TradeBaseActivity parent) {
		super(parent);
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.logDebug("123","----- FundKeepActivity ----- handleMessage======" + msg.what);
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 2:
				activity.shFundKeep.handleRefreshMessage(msg);
				break;
			case 54:
				activity.queryKeep.onMessageNotified(msg);
				break;
			default:
				break;
			}
			break;
		case 210:
			activity.queryKeep.onMessageReceived(msg);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
