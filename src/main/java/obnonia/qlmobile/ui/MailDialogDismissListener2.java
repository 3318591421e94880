package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDialogDismissListener2 implements DialogInterface.OnClickListener {
	final MailActivity activity;
	
	MailDialogDismissListener2(MailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; which button was pressed is ignored.
		dialog.dismiss();				
	}

}
