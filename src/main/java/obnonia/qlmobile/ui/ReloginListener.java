package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

// 重新登录监听
class ReloginListener implements DialogInterface.OnClickListener {

	final SplashHandler owner;

	ReloginListener(SplashHandler handler) {
		super();
		owner = handler;
	}

	/**
	 * The error dialog path hid the progress bar, so it is shown again before restarting the
	 * session.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.splashActivity.progressBar.setVisibility(View.VISIBLE);
		this.owner.splashActivity.initLoginSession();
	}

}
