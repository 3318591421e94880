package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ApplyAccountCancelListener implements DialogInterface.OnClickListener {
	final ApplyAccountActivity this$0;

	ApplyAccountCancelListener(ApplyAccountActivity activity) {
		this.this$0 = activity;
	}

	/**
	 * Does nothing; the dialog button press still closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
