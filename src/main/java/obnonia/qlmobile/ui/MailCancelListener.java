package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MailCancelListener implements OnClickListener {
	final MailDeleteClickListener listener;

	MailCancelListener(MailDeleteClickListener mailDeleteClickListener) {
		listener = mailDeleteClickListener;
	}

	/**
	 * Only closes the confirm dialog; nothing is deleted.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
