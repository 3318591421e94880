/*
 * Runs the login button: it copies the account and password fields into the activity and
 * app.loginInfo, checks that the required fields are not empty, and then opens a new trade session
 * connection with loginHandler attached. A tap while the progress dialog is showing dismisses that
 * dialog instead of starting a second login.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

class LoginClickListener implements android.view.View.OnClickListener {

	final TradeLoginActivity activity;

	LoginClickListener(TradeLoginActivity tradeloginactivity) {
		super();
		activity = tradeloginactivity;
	}

	public void onClick(View view) {
		// The progress dialog acts as a busy flag: a null or hidden dialog means no login is
		// running.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			TradeLoginActivity tradeloginactivity = activity;
			tradeloginactivity.userText = tradeloginactivity.userEdit.getText().toString();
			tradeloginactivity = activity;
			tradeloginactivity.passwordText = tradeloginactivity.passwordEdit.getText().toString();
			// loginInfo takes the texts before validation, so even a rejected tap leaves them
			// updated.
			activity.app.loginInfo.account = activity.userText;
			activity.app.loginInfo.password = activity.passwordText;
			// Checks run in order account, password, safe value; the first empty one shows its
			// message and ends the tap.
			if (activity.userText.length() < 1) {
				ToastHelper.showDialog(activity.context, "\u8F93\u5165\u8D26\u6237\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
				return;
			}
			if (activity.passwordText.length() < 1) {
				ToastHelper.showDialog(activity.context, "\u8F93\u5165\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
				return;
			}
			// A safe value is required only when showDynamicPassword is on and the type is 4 or 5,
			// the types that show layout_6.
			if (activity.loginConfig.showDynamicPassword
					&& (activity.app.proxyInfo.port == 4 || activity.app.proxyInfo.port == 5)
					&& activity.safeValueEdit.getText().toString().length() < 1) {
				ToastHelper.showDialog(activity.context, "\u8F93\u5165\u5B89\u5168\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
				return;
			}
			// An open connection is closed first, so connect below starts from a closed session.
			if (activity.app.tradeSession.isConnected()) {
				Logger.logError("TradeLoginActivity", "mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
				activity.app.tradeSession.closeConnect();
			}
			activity.showLoginProgress();
			activity.app.tradeVersion = activity.getResources().getText(R.string.trade_version).toString();
			// setHandler runs before connect, so loginHandler is in place when the connection
			// starts.
			activity.app.tradeSession.setHandler(activity.loginHandler);
			activity.app.tradeSession.connect();
		} else {
			Logger.logDebug("TradeLoginActivity", "Loading already!");
			activity.dismissProgress();
		}
	}
}
