package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final PriceAlarmHandler2 handler ;
	DialogOkListener(PriceAlarmHandler2 handler) {
		this.handler = handler ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.list.requestAlarms(); //重新请求
	}
}
