/*
 * Closes the account application screen by finishing the given activity on a tap.
 */
package obnonia.qlmobile.ui;

import android.view.View;

// 关闭页面监听
class ApplyAccountCloseListener implements View.OnClickListener {
	final ApplyAccountActivity activity;

	ApplyAccountCloseListener(ApplyAccountActivity activity) {
		this.activity = activity;
	}

	// 关闭当前页面
	public void onClick(View view) {
		activity.finish();
	}
}
