/*
 * Dialog button handler that first closes the dialog and then asks the exchange activity to
 * submit, whichever button index was pressed.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	final ExchangeActivity activity;

	ExchangeConfirmListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitExchange();
	}
}
