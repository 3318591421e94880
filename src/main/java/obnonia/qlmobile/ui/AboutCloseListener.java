/*
 * Closes the about screen by finishing the given activity when the attached view is tapped.
 */
package obnonia.qlmobile.ui;

import android.view.View;

// 关闭页面监听
class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	// 关闭当前页面
	public void onClick(View view) {
		activity.finish();
	}
}
