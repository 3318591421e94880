/*
 * Requires text in smsEdit1; when it is empty, a message dialog is shown and the click stops
 * there.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class SmsPhoneSubmitClickListener implements android.view.View.OnClickListener {

	final TradeSMSActivity activity;

	SmsPhoneSubmitClickListener(TradeSMSActivity tradesmsactivity) {
		super();
		activity = tradesmsactivity;
	}

	public void onClick(View view) {
		if (activity.smsEdit1.getText().toString().length() < 1) {
			ToastHelper.showDialog(activity.context, "\u624B\u673A\u53F7\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
			return;
		} else {
			// loadVersion runs before confirmVerification, which gets the field text as read at
			// this moment.
			activity.loadVersion();
			activity.confirmVerification(activity.smsEdit1.getText().toString());
			return;
		}
	}
}
