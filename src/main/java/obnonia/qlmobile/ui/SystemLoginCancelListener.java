/*
 * Finishes the System_LoginActivity for any dialog button, since the dialog and the button index
 * are ignored.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SystemLoginCancelListener implements DialogInterface.OnClickListener {
	
	final System_LoginActivity activity;

	SystemLoginCancelListener(System_LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
