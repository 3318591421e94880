package obnonia.qlmobile.ui;

import android.view.View;

// 关闭页面监听
class CloseActivityListener implements View.OnClickListener {
	final System_QSInfo this$0;

	/**
	 * Holds the activity only so a click can finish it.
	 */
	CloseActivityListener(System_QSInfo info) {
		this.this$0 = info;
	}

	// 关闭当前页面
	public void onClick(View view) {
		this.this$0.finish();
	}
}
