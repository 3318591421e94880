/*
 * Dismisses the dialog, then puts the tab host's floating view back on the window when it exists
 * and is not already shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class ViewCtrlDismissListener implements android.content.DialogInterface.OnClickListener {

	final TradeTabHostAccountClickListener viewCtrl;

	ViewCtrlDismissListener(TradeTabHostAccountClickListener viewCtrl) {
		this.viewCtrl = viewCtrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.viewCtrl.tabHost.floatView != null && !this.viewCtrl.tabHost.floatView.isShown()) {
			this.viewCtrl.tabHost.floatView.addToWindow();
		}
	}

}
