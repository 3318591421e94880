package obnonia.qlmobile.app;

import java.util.TimerTask;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Utils;

class HeartbeatTask extends TimerTask {
	final QLMobile owner;

	HeartbeatTask(QLMobile app) {
		this.owner = app;
	}

	@Override
	public void run() {
		this.cancel();
		long currentTime = this.owner.getCurrentTime();
		this.owner.lastHeartbeatTime = currentTime;
		this.owner.heartbeatPending = false;
		this.owner.onHeartbeat(currentTime);
		RequestSender.sendRequest19(this.owner.netSession,
				this.owner.account, this.owner.accountType, 1,
				Utils.highInt(currentTime), Utils.lowInt(currentTime),
				this.owner.getClientVersion());
	}
}
