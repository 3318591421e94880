package obnonia.qlmobile.ui;

import android.os.Message;

// 开户申请消息处理类: the reply to the application shows the branch's phone.
class ApplyAccountHandler extends BaseMessageHandler {
	final ApplyAccountActivity activity;

	ApplyAccountHandler(ApplyAccountActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.closeProgress();
		if (msg.what == 100) {
			activity.updateView();
		}
		super.handleMessage(msg);
	}
}
