/*
 * Closes the dialog whose button was pressed, whichever button index arrives, and changes nothing
 * in the send-mail activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SendMailDismissClickListener implements android.content.DialogInterface.OnClickListener {
	final SendMailActivity activity ;
	SendMailDismissClickListener(SendMailActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss() ;
	}
}
