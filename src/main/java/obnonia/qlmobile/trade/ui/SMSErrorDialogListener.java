/*
 * OK-button handler for the SMS error alert. Its click does nothing beyond the dialog's own
 * dismissal.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SMSErrorDialogListener implements DialogInterface.OnClickListener {
	final SMSHandler owner;

	SMSErrorDialogListener(SMSHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
