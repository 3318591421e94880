/*
 * Dialog click listener that only dismisses the dialog and leaves the mail screen open, unlike the
 * exit listener, which also finishes it.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailContentCloseListener implements DialogInterface.OnClickListener {
	final MailContentActivity mailActivity;

	MailContentCloseListener(MailContentActivity activity) {
		this.mailActivity = activity;
	}

	public void onClick(DialogInterface dialog, int color) {
		dialog.dismiss();
	}
}
