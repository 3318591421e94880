/*
 * One-shot timer task that stamps the app with the current time as its upload time, leaves timer
 * upload mode, saves the stock list with that time and sends request 53 carrying it.
 */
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
		long currentTime = this.owner.getNowTime();
		this.owner.uploadTime = currentTime;
		this.owner.timerUploadMode = false;
		this.owner.saveMyStockFile(currentTime);
		// The 64-bit time is sent as separate high and low int halves.
		RequestSender.sendRequest53(this.owner.hqNet,
				this.owner.loginInfo, this.owner.userId, 1,
				Utils.highInt(currentTime), Utils.lowInt(currentTime),
				this.owner.getMyStockCodes());
	}
}
