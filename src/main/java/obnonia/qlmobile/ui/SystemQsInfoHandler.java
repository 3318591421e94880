/*
 * Message handler for the System_QSInfo screen. It hides the progress bar for every message,
 * redraws the view on a what 100, arg1 42 reply, then defers to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

// 营业部消息处理类
class SystemQsInfoHandler extends BaseMessageHandler {
	final System_QSInfo activity;

	SystemQsInfoHandler(System_QSInfo info, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = info;
	}

	public void handleMessage(Message msg) {
		this.activity.closeProgress();
		if (msg.what == 100 && msg.arg1 == 42) {
			this.activity.updateView();
			this.activity.closeProgress();
		}

		super.handleMessage(msg);
	}
}
