/*
 * Passes messages on to TradeIPO_Buy by what code: 200 to 204 each call one proc method. Other
 * codes are ignored, and every message still reaches super.handleMessage.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class IpoBuyHandler extends Handler {

    final TradeIPO_Buy owner;

	IpoBuyHandler(TradeIPO_Buy buy) {
		owner = buy;
	}

	@Override
	public void handleMessage(Message msg) {
		// 消息处理
		switch (msg.what) {
		case 200:
			owner.procUpdateData(msg);
			break;
		case 201:
			owner.procRetError(msg);
			break;
		case 202:
			owner.procLock(msg);
			break;
		case 203:
			owner.procTimeout(msg);
			break;
		case 204:
			owner.procDisconnect(msg);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
