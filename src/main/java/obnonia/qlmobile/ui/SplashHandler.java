/*
 * Drives the splash screen's login flow from network messages. Connection events either start a
 * login request or show a retry or exit dialog. The login reply shows an update prompt or enters
 * the main screen. SMS steps replay the stored phone and password or restart SMS verification, and
 * login errors offer relogin or guest login. The flags versionChecked and smsConfirmed keep these
 * steps in order.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

// 欢迎界面消息处理类
class SplashHandler extends BaseMessageHandler {
	final SplashActivity splashActivity;

	SplashHandler(SplashActivity splashActivity, BaseActivity baseactivity) {
		super(baseactivity);
		this.splashActivity = splashActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
		case -1:
		case 106: {
			// A login is attempted only with at least one address and a live connection.
			// versionChecked stays false until an arg1 0 or 7 reply sets it true again.
			if (this.splashActivity.app.hqNet.getAddressCount() > 0
					&& this.splashActivity.app.hqNet.isConnected()) {
				this.splashActivity.progressBar.setVisibility(View.VISIBLE);
				this.splashActivity.app.versionChecked = false;
				this.splashActivity.app.setHqHandler(this.splashActivity.handler);
				RequestSender
						.sendCertify7(this.splashActivity.app.hqNet,
								this.splashActivity.app.loginInfo,
								this.splashActivity.app.userId,
								this.splashActivity.app.password,
								this.splashActivity.app.loginToken,
								"phone=" + this.splashActivity.app.getLine1Number(), 0, "0");
			} else {
				// Without a connection the stored credentials are wiped, and any open retry dialog
				// is closed before a new one replaces it, so only one is kept.
				this.splashActivity.app.userId = "";
				this.splashActivity.app.userId = "";
				this.splashActivity.app.password = "";
				this.splashActivity.progressBar.setVisibility(View.GONE);
				if (this.splashActivity.reloginDialog != null) {
					this.splashActivity.reloginDialog.dismiss();
					this.splashActivity.reloginDialog.cancel();
					this.splashActivity.reloginDialog = null;
				}
				try {
					this.splashActivity.reloginDialog = new AlertDialog.Builder(
							this.splashActivity.context).setTitle("提示")
							.setMessage("网络连接异常，请检查网络是否开启，或退出重试！")
							.setCancelable(false)
							.setPositiveButton("重试", new ReloginListener(this))
							.setNegativeButton("退出", new ExitDialogListener(this))
							.create();
					this.splashActivity.reloginDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}

		case -10001:
			this.splashActivity.progressBar.setVisibility(View.GONE);
			this.splashActivity.enterMainScreen();
			break;
		case 10:
			// If SMS qualification is required and not yet confirmed, a saved SMS phone and
			// password log in directly, and a missing one starts SMS verification. Otherwise the
			// normal login session begins.
			if (this.splashActivity.app.smsQualify != 0 && !this.splashActivity.smsConfirmed) {
				this.splashActivity.loadSmsValue();
				if (this.splashActivity.smsPhone != null
						&& this.splashActivity.smsPhone.length() > 0
						&& this.splashActivity.smsPassword != null
						&& this.splashActivity.smsPassword.length() > 0) {
					this.splashActivity.login(this.splashActivity.smsPhone,
							this.splashActivity.smsPassword);
				} else {
					this.splashActivity.startSmsTrade();
				}
			} else {
				this.splashActivity.initLoginSession();
			}
			break;
		case 100:
			switch (msg.arg1) {
			case 0:
			case 7:
				this.splashActivity.notice = (String) msg.obj;
				// A non-empty updateUrl shows the update dialog, which is built once and reused on
				// later replies. With no update the splash moves on to the main screen.
				if (this.splashActivity.app.updateUrl.length() > 0) {
					if (this.splashActivity.noticeDialog == null) {
						this.splashActivity.noticeDialog = new AlertDialog.Builder(
								this.splashActivity.context)
								.setTitle("版本更新提示")
								.setMessage(this.splashActivity.app.updateMessage)
								.setCancelable(false)
								.setPositiveButton("确定", new UpdateConfirmListener(this))
								.setNegativeButton("取消",
										new SplashUpdateCancelListener(this)).create();
					}

					this.splashActivity.noticeDialog.show();
				} else {
					this.splashActivity.progressBar.setVisibility(View.GONE);
					this.splashActivity.enterMainScreen();
				}

				this.splashActivity.app.versionChecked = true;
				return;
			case 20:
				this.splashActivity.smsConfirmed = true;
				this.splashActivity.saveSmsValue();
				// After SMS confirmation the login session starts only if the version check has
				// not already completed.
				if (!this.splashActivity.app.versionChecked) {
					this.splashActivity.initLoginSession();
				}

				return;
			default:
				Logger.logError(SplashActivity.TAG,
						"1 MSG_UPDATE_DATA msg!=0    msg.arg1 = " + msg.arg1);
				return;
			}
		case 102: {
			// An error on the arg1 20 step clears smsConfirmed and restarts SMS verification.
			if (msg.arg1 == 20) {
				this.splashActivity.smsConfirmed = false;
				String errorText = (String) msg.obj;
				Logger.logError(SplashActivity.TAG, "MSG_RET_ERROR");
				this.splashActivity.startSmsTrade();
				return;
			}
			
			// Other errors detach the hqNet listener, then offer a relogin or guest login dialog
			// showing the server's message.
			this.splashActivity.app.hqNet.setListener(null);
			this.splashActivity.progressBar.setVisibility(View.GONE);
			AlertDialog dialog = new AlertDialog.Builder(this.splashActivity.context)
					.setTitle("提示").setMessage((String) msg.obj)
					.setCancelable(true)
					.setPositiveButton("重新登录", new ReloginListener(this))
					.setNegativeButton("游客登录", new GuestLoginListener(this)).create();
			dialog.show();
			return;
		}
		}

		// Only -10001, 10 and unmatched message kinds reach here; every other branch returns
		// first.
		super.handleMessage(msg);
	}
}
