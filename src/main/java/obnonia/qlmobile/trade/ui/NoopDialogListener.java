/*
 * Dialog click listener that does nothing on a click; the LoginOpenAccountClickListener owner is
 * kept but not read.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class NoopDialogListener implements android.content.DialogInterface.OnClickListener {

	final LoginOpenAccountClickListener owner;

	NoopDialogListener(LoginOpenAccountClickListener loginopenaccountclicklistener) {
		super();
		owner = loginopenaccountclicklistener;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
