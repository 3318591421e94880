/*
 * Dispatches login messages to the login activity. what 200 carries the login stages, selected by
 * arg1; 201 carries an error text; 202, 203 and 204 show the lock, timeout and disconnect dialogs.
 * Timeout and disconnect also call dismissAllDialogs. Every message is finally passed to the base
 * Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.trade.codes.TradeCodes;
import app.trade.ui.TokenRegistration;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.ui.DialogUtil;

class LoginHandler extends Handler {
	final TradeLoginActivity activity;

	LoginHandler(TradeLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (msg.arg1 == 0) {
				try {
					// Sleeps one second before the login request, which also blocks this handler's
					// looper thread for that second.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// accountSelectMode 0 logs in with the selected account; any other value sends the
				// plain login request.
				if (activity.app.accountSelectMode == 0) {
					activity.sendSelectedAccountLogin();
				} else {
					activity.sendLoginRequest();
				}
			} else if (msg.arg1 == 1) {
				activity.onLoginResult();

				// errorMessage and sessionId choose the next step. "-1" shows the unbound
				// SMS/email notice. "N" with sessionId "N" succeeds, and "N" with "Y" checks token
				// registration. The start or end code checks token registration when sessionId is
				// "Y" and otherwise asks for a verification code. The token code asks for
				// verification, and any other value counts as success.
				if (TextUtils.equals(activity.app.accountData.errorMessage, "-1")) {
					activity.showTipsDialog(activity.getResources().getString(
							R.string.fa_unbound_sms_email));
				} else if ((TextUtils.equals(activity.app.accountData.errorMessage, "N"))
						&& (TextUtils.equals(activity.app.accountData.sessionId, "N"))) {
					activity.onLoginSuccess();
				} else if ((TextUtils.equals(activity.app.accountData.errorMessage, "N"))
						&& (TextUtils.equals(activity.app.accountData.sessionId, "Y"))) {
					TokenRegistration.checkTokenRegistration(
							activity.app.accountData.errorMessage, 1);
				} else if ((TextUtils.equals(activity.app.accountData.errorMessage,
						TradeCodes.getStartCode()))
						|| (TextUtils.equals(activity.app.accountData.errorMessage,
								TradeCodes.getEndCode()))) {
					if (TextUtils.equals(activity.app.accountData.sessionId, "Y")) {
						TokenRegistration.checkTokenRegistration(
								activity.app.accountData.errorMessage, 0);
					} else {
						activity.showVerificationDialog(activity.app.accountData.errorMessage);
					}
				} else if (TextUtils.equals(activity.app.accountData.errorMessage,
						TradeCodes.getTokenCode())) {
					activity.showVerificationDialog(activity.app.accountData.errorMessage);
				} else {
					activity.onLoginSuccess();
				}
			} else if (msg.arg1 == 17) {
				activity.dismissProgress();
				activity.showLongToast(activity.getResources().getString(
						R.string.fa_input_geted_vercode));
			} else if (msg.arg1 == 18) {
				activity.dismissProgress();
				// A verification dialog still showing is closed before success is reported.
				if ((activity.verifyDialog != null)
						&& (activity.verifyDialog.isShowing())) {
					activity.verifyDialog.dismiss();
				}
				activity.onLoginSuccess();
			} else if (msg.arg1 == 170) {
				activity.dismissProgress();
				// The current account is added to the recent list before the account choice is
				// shown.
				activity.appendRecentAccount();
				activity.showAccountChoice();
			}
			break;
		case 201:
			activity.dismissProgress();
			String message = (String) msg.obj;
			// An empty message text skips the alert, but progress is still dismissed.
			if (message.length() > 0) {
				DialogUtil.showAlert(activity.context, "提示", message);
			}
			// An error for stage 18 also clears the verification code field.
			if ((msg.arg1 == 18)
					&& (activity.verifyCodeEdit != null)) {
				activity.verifyCodeEdit.setText("");
			}
			break;
		case 202:
			activity.showLockDialog(msg);
			break;
		case 203:
			activity.showTimeoutDialog(msg);
			activity.dismissAllDialogs();
			break;
		case 204:
			activity.showDisconnectDialog(msg);
			activity.dismissAllDialogs();
			break;
		}
		super.handleMessage(msg);
	}
}
