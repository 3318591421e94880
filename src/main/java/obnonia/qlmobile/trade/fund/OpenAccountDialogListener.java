/*
 * On a click of any button of the dialog, since which is ignored, asks the activity to query the
 * fund account.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OpenAccountDialogListener implements DialogInterface.OnClickListener {
	final OpenAccountActivity activity;

	OpenAccountDialogListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog,
			final int which) {
		activity.queryFundAccount();
	}

}
