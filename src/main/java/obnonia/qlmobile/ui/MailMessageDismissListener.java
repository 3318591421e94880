/*
 * Dialog button handler whose only action is to dismiss its dialog, whichever button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailMessageDismissListener implements DialogInterface.OnClickListener {
	final MailActivity activity;
	
	MailMessageDismissListener(MailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();				
	}

}
