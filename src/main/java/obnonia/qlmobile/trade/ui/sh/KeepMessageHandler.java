/*
 * Dispatches messages for SH_TradeKeepActivity by msg.what: for 200 and 201, arg1 picks fundView
 * when it is 10 and stockView when it is 2, and any other arg1 is dropped, while 202, 203, 204 and
 * 210 open the lock, timeout or disconnect dialog on fundView.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class KeepMessageHandler extends Handler
{
	final SH_TradeKeepActivity	activity;

	KeepMessageHandler(SH_TradeKeepActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (msg.arg1 == 10) {
				activity.fundView.handleRefreshMessage(msg);
			} else if (msg.arg1 == 2) {
				activity.stockView.onMessageNotified(msg);
			}
			break;
		case 201:
			if (msg.arg1 == 10) {
				activity.fundView.showMessage(msg);
			} else if (msg.arg1 == 2) {
				activity.stockView.onRetErrorMessage(msg);
			}
			break;
		case 202:
			activity.fundView.showLockDialog(msg);
			break;
		case 203:
			activity.fundView.showTimeoutDialog(msg);
			break;
		case 204:
			activity.fundView.showDisconnectDialog(msg);
			break;
		case 210:
			activity.fundView.showDisconnectDialog(msg);
			break;
		}

		super.handleMessage(msg);
	}

}
