/*
 * Dialog button handler that only dismisses the dialog, ignoring which button was pressed and not
 * touching the order activity.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class OrderPlaceDismissListener implements DialogInterface.OnClickListener {
	final OrderPlaceActivity activity;
	OrderPlaceDismissListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
