package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailContentCloseListener implements DialogInterface.OnClickListener {
	final MailContentActivity this$0;

	MailContentCloseListener(MailContentActivity activity) {
		this.this$0 = activity;
	}

	/**
	 * Only dismisses the dialog; the mail activity stays open.
	 */
	public void onClick(DialogInterface dialog, int color) {
		dialog.dismiss();
	}
}
