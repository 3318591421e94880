/*
 * Dialog button handler for LoginInfoDialog whose onClick body is empty, so a click runs no code
 * of its own.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SettingNoopDialogListener implements DialogInterface.OnClickListener {
	
	final LoginInfoDialog adapter;
	
	SettingNoopDialogListener(LoginInfoDialog logininfodialog) {
		adapter = logininfodialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
