/*
 * One-shot timer task that posts message 202, with a zero Integer payload, to the session's
 * handler when one is set, and logs the app's lockTimeout.
 */
package trade.request;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

class LockTimeoutTask extends TimerTask {
	final TradeSession owner;

	LockTimeoutTask(TradeSession session) {
		this.owner = session;
	}

	@Override
	public void run() {
		// Cancelling first keeps the task from firing again.
		this.cancel();
		if (this.owner.mHandler != null) {
			Logger.logWarn("trade",
					"send MSG_LOCK, timeval = " + this.owner.app.lockTimeout);
			// 202: MSG_LOCK
			Message msg = this.owner.mHandler.obtainMessage(
					202, 0, 0, Integer.valueOf(0));
			this.owner.mHandler.sendMessage(msg);
		}

	}
}
