/*
 * Sends a subscribe-page button click to validateAndConfirm tagged with 12. Apart from that number
 * it matches the purchase and redeem listeners.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceSubscribeButtonListener implements OrderPlaceLayout.OnButtonClickListener {
	final OrderPlaceActivity activity;
	OrderPlaceSubscribeButtonListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onButtonClick(OrderPlaceLayout layout,Button sender) {
		activity.validateAndConfirm(layout, sender, 12);
	}
}
