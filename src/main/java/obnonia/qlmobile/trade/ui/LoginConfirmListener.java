/*
 * Confirm handler of the SMS verification dialog that logs in. It copies the account and password
 * fields into the activity and into the app login info, rejects empty values with a dialog, closes
 * any open trade connection, and connects with the activity's requestHandler receiving the
 * replies.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

class LoginConfirmListener implements DialogInterface.OnClickListener {
	final LoginSafeTypeClickListener loginListener;
	
	LoginConfirmListener(LoginSafeTypeClickListener listener) {
		loginListener = listener;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		// A showing progress dialog means a login is already in flight, so this click only
		// dismisses the dialog and starts nothing.
		if(loginListener.activity.progressDialog != null &&
				loginListener.activity.progressDialog.isShowing()) {
			Logger.logDebug("TradeLoginActivity", "Loading already!");
			loginListener.activity.dismissProgress();
			return;
		}
		
		loginListener.activity.userText = loginListener.activity.userEdit.getText().toString();
		loginListener.activity.passwordText = loginListener.activity.passwordEdit.getText().toString();
		// Login info is written before validation, so empty input still overwrites the stored
		// account and password.
		loginListener.activity.app.loginInfo.account = loginListener.activity.userText;
		loginListener.activity.app.loginInfo.password = loginListener.activity.passwordText;
        if(loginListener.activity.userText.length()<1){
        	ToastHelper.showDialog(loginListener.activity.context, "输入账户不能为空！");
        	return;
        }
        if(loginListener.activity.passwordText.length()<1){
        	ToastHelper.showDialog(loginListener.activity.context, "输入密码不能为空！");
        	return;
        }
        
        if(loginListener.activity.app.tradeSession.isConnected()) {
        	Logger.logError("TradeLoginActivity", "mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
        	loginListener.activity.app.tradeSession.closeConnect();
        }
        
        loginListener.activity.showLoginProgress();
        
        loginListener.activity.app.tradeVersion = loginListener.activity.getResources().getText(R.string.trade_version).toString();
        // The handler is set before connect so that the connection results reach this activity.
        loginListener.activity.app.tradeSession.setHandler(loginListener.activity.requestHandler);
        loginListener.activity.app.tradeSession.connect();
	}
}
