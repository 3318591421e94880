/*
 * Closes the price alarm list by finishing the given activity when the attached view is tapped.
 */
package obnonia.qlmobile.ui;

import android.view.View;

// 关闭页面监听
class AlarmCloseListener implements View.OnClickListener {
	final System_PriceAlarmList activity;

	AlarmCloseListener(System_PriceAlarmList activity) {
		this.activity = activity;
	}

	// 关闭当前页面
	public void onClick(View view) {
		activity.finish();
	}
}
