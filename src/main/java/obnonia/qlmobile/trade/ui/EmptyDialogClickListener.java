/*
 * Dialog click listener with an empty onClick; the LoginHandler2 owner is stored but not read.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final LoginHandler2 owner;

	EmptyDialogClickListener(LoginHandler2 loginhandler) {
		super();
		owner = loginhandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
