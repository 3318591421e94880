/*
 * "Cancel" button listener for the delete-all confirmation; it only dismisses the dialog and
 * leaves the mails as they are.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MailCancelListener implements OnClickListener {
	final SentMailsDeleteAllClickListener listener;

	MailCancelListener(SentMailsDeleteAllClickListener sentMailsDeleteAllClickListener) {
		listener = sentMailsDeleteAllClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
