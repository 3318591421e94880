/*
 * Dialog button that starts a second login. It routes trade replies to the splash handler and
 * calls sendCertify13 with the current user id and token. It then clears the stored credentials
 * and calls sendCertify5.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.net.RequestSender;

// 游客登录监听
class GuestLoginListener implements DialogInterface.OnClickListener {

	final SplashHandler owner;

	GuestLoginListener(SplashHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.splashActivity.app.setTradeHandler(owner.splashActivity.handler);
		RequestSender.sendCertify13(owner.splashActivity.app.hqNet,
				owner.splashActivity.app.loginInfo, owner.splashActivity.app.userId,
				owner.splashActivity.app.loginToken);
		// The fields are cleared before sendCertify5 runs, so that request carries empty user id
		// and password strings.
		owner.splashActivity.app.userId = "";
		owner.splashActivity.app.userId = "";
		owner.splashActivity.app.password = "";
		owner.splashActivity.progressBar.setVisibility(View.VISIBLE);
		RequestSender.sendCertify5(owner.splashActivity.app.hqNet,
				owner.splashActivity.app.loginInfo, owner.splashActivity.app.userId,
				owner.splashActivity.app.password);
	}

}
