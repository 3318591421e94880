package obnonia.qlmobile.ui;

import android.view.View;

// 清空价格预警: asks the server to clear the alarm records; the reply shows its message.
class ClearAlarmsClickListener implements View.OnClickListener {
	final System_PriceAlarmList list;

	ClearAlarmsClickListener(System_PriceAlarmList list) {
		this.list = list;
	}

	public void onClick(View view) {
		list.refreshAlarms();
	}
}
