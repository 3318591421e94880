/*
 * On click, asks the System_LoginActivity to show its logout dialog through showLogoutDialog.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SystemLoginClickListener implements View.OnClickListener {
	
	final System_LoginActivity activity;

	SystemLoginClickListener(System_LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}

}
