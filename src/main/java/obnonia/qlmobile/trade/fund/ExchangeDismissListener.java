/*
 * Dialog button handler that just dismisses the dialog, leaving the exchange activity it holds
 * untouched.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class ExchangeDismissListener implements DialogInterface.OnClickListener {

	final ExchangeActivity activity;

	ExchangeDismissListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
