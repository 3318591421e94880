/*
 * One-shot timer task that posts message 82 to the flipper's handler, so the tip is hidden on the
 * handler's thread rather than the timer thread. It cancels itself after its first run, whether or
 * not a handler was set.
 */
package obnonia.qlmobile.view;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

class TipHideTask extends TimerTask {
	final LongHuFlipperView flipper;

	TipHideTask(LongHuFlipperView longhuflipperview) {
		super();
		flipper = longhuflipperview;
	}

	@Override
	public void run() {
		if (flipper.handler != null) {

			Logger.logWarn(LongHuFlipperView.TAG, "MSG_SHOW_TIP_ZHULI");

			Message msg = flipper.handler.obtainMessage(82,
					0, 0, null);
			flipper.handler.sendMessage(msg);
			cancel();
		}else {
			cancel();
		}
	}

}
