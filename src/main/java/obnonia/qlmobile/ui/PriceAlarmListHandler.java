/*
 * Handles replies for the price alarm list: messages 102 and 100 close the progress indicator, and
 * a 100 carrying arg2 150 either shows the server's text (arg1 7) or reloads the alarms (arg1 6).
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class PriceAlarmListHandler extends BaseMessageHandler {
	final System_PriceAlarmList list ;
	PriceAlarmListHandler(System_PriceAlarmList list, BaseActivity activity) {
		super(activity) ;
		this.list = list ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 102:
			list.closeProgress();
			break;
		case 100:
			list.closeProgress();
			if(msg.arg2 == 150) {
				if(msg.arg1 == 7) {
					AlertDialog.Builder bd = new AlertDialog.Builder(list.context);
					String msgInfo = (String) msg.obj;
					bd.setTitle("提示").setMessage(msgInfo).setCancelable(false)
						.setPositiveButton("确定", new DialogOkListener(this)).create().show();
				}else if(msg.arg1 == 6) {
					list.loadAlarms();
					list.app.setHqHandler((Handler)null);
				}
			}
			break;
		}

		// Every message, whether handled above or not, also goes to BaseMessageHandler.
		super.handleMessage(msg);
	}
}
