/*
 * Dialog button handler bound at construction to one order layout and one button index. On click
 * it dismisses the dialog and then calls placeOrder with those stored values.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceRetryListener implements DialogInterface.OnClickListener {
	final OrderPlaceActivity activity;
	final OrderPlaceLayout layout;
	final int buttonIndex;
	OrderPlaceRetryListener(OrderPlaceActivity activity,OrderPlaceLayout layout,int buttonIndex) {
		this.activity=activity;
		this.layout=layout;
		this.buttonIndex=buttonIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.placeOrder(layout, buttonIndex);
	}
}
