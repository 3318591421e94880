/*
 * Checks that smsEdit1 and then smsEdit2 hold text, showing a message dialog and stopping at the
 * first empty one. Otherwise it calls loadVersion and passes both texts to sendVerification.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class SmsCredentialsSubmitClickListener implements android.view.View.OnClickListener {

	final TradeSMSActivity activity;

	SmsCredentialsSubmitClickListener(TradeSMSActivity tradesmsactivity) {
		super();
		activity = tradesmsactivity;
	}

	public void onClick(View view) {
		if (activity.smsEdit1.getText().toString().length() < 1) {
			ToastHelper.showDialog(activity.context, "\u624B\u673A\u53F7\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
			return;
		}
		if (activity.smsEdit2.getText().toString().length() < 1) {
			ToastHelper.showDialog(activity.context, "\u901A\u8BAF\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
			return;
		} else {
			// loadVersion runs before sendVerification, and the fields are read again here, so the
			// texts sent are those at the time of the call.
			activity.loadVersion();
			activity.sendVerification(activity.smsEdit1.getText().toString(),
					activity.smsEdit2.getText().toString());
			return;
		}
	}
}
