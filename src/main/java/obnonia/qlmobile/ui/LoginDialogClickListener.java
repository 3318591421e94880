/*
 * Positive-button handler of the login dialog from DialogUtil.showLoginDialog: it opens the system
 * login screen, then reports status 1 to DialogUtil's callback if one is registered.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final QLMobile mobile ;
	LoginDialogClickListener(QLMobile mobile) {
		this.mobile = mobile ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		mobile.mainTabHost.openSystemLogin();
		// A true result only produces a debug line; the login screen has already been opened
		// either way.
		if(DialogUtil.callback != null && DialogUtil.callback.process(1)) {
			Logger.logDebug(DialogUtil.TAG, "procBtnClick--->need't process!");
		}
	}
}
