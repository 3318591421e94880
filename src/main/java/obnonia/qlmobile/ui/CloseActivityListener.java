/*
 * Click listener that finishes its System_QSInfo activity, so any view it is set on closes that
 * screen.
 */
package obnonia.qlmobile.ui;

import android.view.View;

// 关闭页面监听
class CloseActivityListener implements View.OnClickListener {
	final System_QSInfo activity;

	CloseActivityListener(System_QSInfo info) {
		this.activity = info;
	}

	// 关闭当前页面
	public void onClick(View view) {
		this.activity.finish();
	}
}
