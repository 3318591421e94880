package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

/**
 * Dialog button that calls requestCompanyDetail on the account-opening activity, whichever
 * button was pressed.
 */
class OpenAccountNewDialogListener implements DialogInterface.OnClickListener {
	final OpenAccountActivity_New activity;
	OpenAccountNewDialogListener(OpenAccountActivity_New activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestCompanyDetail();
	}
}
