/*
 * On confirm, logs in again, showing progress first, when the login info names an account other
 * than the current one. Otherwise it re-adds the floating view if there is one and it is hidden.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ViewCtrlSubmitListener implements android.content.DialogInterface.OnClickListener {

	final TradeTabHostAccountClickListener viewCtrl;

	ViewCtrlSubmitListener(TradeTabHostAccountClickListener viewCtrl) {
		this.viewCtrl = viewCtrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if ((this.viewCtrl.tabHost.loginInfo != null) && !this.viewCtrl.tabHost.app.accountData.accountId.equals(this.viewCtrl.tabHost.loginInfo.accountNo)) {
			this.viewCtrl.tabHost.showLoginProgress();
			this.viewCtrl.tabHost.sendLoginRequest();
		} else if (this.viewCtrl.tabHost.floatView != null && !this.viewCtrl.tabHost.floatView.isShown()) {
			this.viewCtrl.tabHost.floatView.addToWindow();
		}
	}

}
