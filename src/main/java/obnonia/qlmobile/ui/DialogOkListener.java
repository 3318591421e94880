/*
 * Dialog button listener that makes the handler's list request its alarms again, whichever button
 * index is passed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final PriceAlarmListHandler handler ;
	DialogOkListener(PriceAlarmListHandler handler) {
		this.handler = handler ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.list.requestAlarms(); //重新请求
	}
}
