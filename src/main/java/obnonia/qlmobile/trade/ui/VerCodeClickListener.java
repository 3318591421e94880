/*
 * Click handler that requests a new login verification code: it shows progress, clears the code
 * field, restarts the resend timer and sends the login request with the stored user and password.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import app.trade.ui.TokenRegistration;

class VerCodeClickListener implements View.OnClickListener {
	
	final TradeLoginActivity activity;
	
	VerCodeClickListener(TradeLoginActivity tradeloginactivity) {
		activity = tradeloginactivity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress(activity.getResources().getString(R.string.fa_get_vercode));
		activity.verifyCodeEdit.setText("");
		// Cancelling first means a running timer is stopped before it starts again.
		activity.resendTimer.cancel();
		activity.resendTimer.start();
		TokenRegistration.sendLoginRequest(activity.app.tradeSession, activity.m_strUser, activity.m_strPassword);
	}
}
