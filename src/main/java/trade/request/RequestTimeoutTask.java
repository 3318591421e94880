/*
 * One-shot timer task that returns after a log when the session's isCloseClick flag is set.
 * Otherwise it posts message 203 to the session handler, with the current subtype as arg1 and a
 * timeout text as the payload.
 */
package trade.request;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

class RequestTimeoutTask extends TimerTask {
	final TradeSession owner;

	RequestTimeoutTask(TradeSession session) {
		this.owner = session;
	}

	@Override
	public void run() {
		// Cancelling first keeps the task from running again.
		this.cancel();
		if (this.owner.isCloseClick) {
			Logger.logWarn("trade", "procTimeout->mIsProceeded");
			return;
		}

		if (this.owner.mHandler != null) {
			Logger.logWarn("trade", "MSG_TIMEOUT");
			String text = new String("请求超时！");
			// 203: MSG_TIMEOUT
			Message msg = this.owner.mHandler.obtainMessage(
					203, this.owner.mCurSubType, 0,
					text);
			this.owner.mHandler.sendMessage(msg);
		}
	}
}
