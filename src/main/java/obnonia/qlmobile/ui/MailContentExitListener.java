package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailContentExitListener implements DialogInterface.OnClickListener {
	final MailContentActivity this$0;

	MailContentExitListener(MailContentActivity activity) {
		this.this$0 = activity;
	}

	/**
	 * Unlike MailContentCloseListener, this also finishes the mail activity.
	 */
	public void onClick(DialogInterface dialog, int color) {
		dialog.dismiss();
		this.this$0.finish();
	}
}
