/*
 * Dialog click listener that dismisses the dialog first and then finishes the mail content
 * activity, closing both the dialog and the screen.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailContentExitListener implements DialogInterface.OnClickListener {
	final MailContentActivity mailActivity;

	MailContentExitListener(MailContentActivity activity) {
		this.mailActivity = activity;
	}

	public void onClick(DialogInterface dialog, int color) {
		dialog.dismiss();
		this.mailActivity.finish();
	}
}
