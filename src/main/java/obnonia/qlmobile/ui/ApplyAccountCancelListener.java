/*
 * Dialog click listener bound to an ApplyAccountActivity whose click does nothing, so pressing
 * that button runs no code of its own.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ApplyAccountCancelListener implements DialogInterface.OnClickListener {
	final ApplyAccountActivity activity;

	ApplyAccountCancelListener(ApplyAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
