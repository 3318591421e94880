/*
 * Base handler for trade screens that turns status codes into UI on its activity: 201 toast, 202
 * lock dialog, 203 timeout dialog, 204 disconnect dialog. Other codes are left to subclasses such
 * as the screen handlers that forward to their activity first.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

public class TradeActivityHandler extends Handler {
	private TradeBaseActivity activity;
	
	public TradeActivityHandler(TradeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 202:
			if (activity != null) {
				activity.showLockDialog(msg);
			}
			break;
		case 201:
			if (activity != null) {
				activity.showToast(msg);
			}
			break;
		case 203:
			if (activity != null) {
				activity.showTimeoutDialog(msg);
			}
			break;
		case 204:
			if (activity != null) {
				activity.showDisconnectDialog(msg);
			}
			break;
		}
		// Handler's own handleMessage is called after the switch for every code.
		super.handleMessage(msg);
	}
}
