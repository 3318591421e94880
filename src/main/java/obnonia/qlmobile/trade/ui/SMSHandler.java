/*
 * Routes SMS-screen messages to the activity. Results arrive under what 200, and errors, timeouts
 * and disconnects under 201, 203 and 204. Every message is then passed on to the base handler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;

class SMSHandler extends BaseMessageHandler {
	final TradeSMSActivity activity;

	SMSHandler(TradeSMSActivity activity, BaseActivity base) {
		super(base);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			activity.closeProgress();
			// arg1 20 saves the SMS values and then loads the login view.
			if (msg.arg1 == 20) {
				activity.saveSmsValues();
				activity.app.mainTabHost.loadLoginView();
			} else if (msg.arg1 == 21) {
				// For arg1 21, obj must be a DataTable. Column 38 of its first row becomes the
				// text of a non-cancelable alert.
				DataTable data = (DataTable) msg.obj;
				data.firstRow();
				String message = data.getString(38);
				(new AlertDialog.Builder(activity.context))
						.setTitle("提示").setMessage(message).setCancelable(false)
						.setPositiveButton("确定", new SMSErrorDialogListener(this))
						.create().show();
			}
			break;
		case 201:
			activity.handleError(msg);
			break;
		case 203:
			activity.handleTimeout(msg);
			break;
		case 204:
			activity.handleDisconnect(msg);
			break;
		}
		super.handleMessage(msg);
	}
}
