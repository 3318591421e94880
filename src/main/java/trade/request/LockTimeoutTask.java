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
		this.cancel();
		if (this.owner.handler != null) {
			Logger.logWarn("trade",
					"send MSG_LOCK, timeval = " + this.owner.app.lockTimeval);
			// 202: MSG_LOCK
			Message msg = this.owner.handler.obtainMessage(
					202, 0, 0, Integer.valueOf(0));
			this.owner.handler.sendMessage(msg);
		}

	}
}
