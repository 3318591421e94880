/*
 * Message handler for TradeLoginActivity that routes by message.what. For 200, arg1 chooses the
 * step: 0 builds login settings and sends request 207, and 207 shows that reply's text in a
 * dialog. 201 shows an error text, and 202, 203 and 204 go to the activity's lock, timeout and
 * disconnect dialogs. Every message is then passed to the Handler superclass.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.ui.DialogUtil;
import app.model.DataTable;
import trade.request.ConfigBuilder;
import trade.request.TradeLoginSettings;

class LoginHandler2 extends Handler {
	final TradeLoginActivity activity;

	LoginHandler2(TradeLoginActivity tradeloginactivity) {
		activity = tradeloginactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			if (message.arg1 == 0) {
				try {
					// Sleeps for one second on the handler's own thread before sending request
					// 207, so that thread processes no other messages during the wait.
					Thread.sleep(1000L);
				} catch (InterruptedException ignored) {
				}
				TradeLoginSettings config = ConfigBuilder.buildSettings(activity.app);
				// Session info is set from the typed user and password before request 207 is built
				// from config.
				ConfigBuilder.setSessionInfo(activity.userText, activity.passwordText);
				activity.sendRequest207(
						config.accountType, 
						config.accountAtt, 
						config.market, 
						config.userId,
						config.password);
			}else if(message.arg1==207){
				activity.dismissProgress();
				DataTable dataTable=(DataTable)message.obj;
				dataTable.firstRow();
				// Any dialog still showing is dismissed and cleared first, so activity.dialog
				// holds only the newest one.
				if(activity.dialog!=null&&activity.dialog.isShowing()) {
					activity.dialog.dismiss();
					activity.dialog=null;
				}
				String content=dataTable.getString(60);
				activity.dialog = (new AlertDialog.Builder(activity.context)).
						setMessage(content).
						setPositiveButton(
								"确定", 
								new EmptyDialogClickListener(this)).
								create();
				activity.dialog.show();
			}
			break;
		case 201:
			activity.dismissProgress();
			String s = (String) message.obj;
			// An empty string only closes the progress indicator; no alert is shown.
			if (s.length() > 0)
				DialogUtil.showAlert(activity.context, "\u63D0\u793A", s);
			break;
		case 202:
			activity.showLockDialog(message);
			break;
		case 203:
			activity.showTimeoutDialog(message);
			break;
		case 204:
			activity.showDisconnectDialog(message);
			break;
		}
		super.handleMessage(message);
	}
}
