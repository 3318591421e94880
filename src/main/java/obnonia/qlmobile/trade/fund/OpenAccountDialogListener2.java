package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

/**
 * Dialog button that calls onConfirm on the account-opening activity, whichever button was
 * pressed.
 */
class OpenAccountDialogListener2 implements DialogInterface.OnClickListener {
	final OpenAccountActivity_New activity;
	OpenAccountDialogListener2(OpenAccountActivity_New activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestCompanyDetail();
	}
}
