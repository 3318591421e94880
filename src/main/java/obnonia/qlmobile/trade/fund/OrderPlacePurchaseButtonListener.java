/*
 * Sends a purchase-page button click to validateAndConfirm tagged with 10. The redeem and
 * subscribe listeners differ only in passing 11 and 12.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlacePurchaseButtonListener implements OrderPlaceLayout.OnButtonClickListener {
	final OrderPlaceActivity activity;
	OrderPlacePurchaseButtonListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onButtonClick(OrderPlaceLayout layout,Button sender) {
		activity.validateAndConfirm(layout, sender, 10);
	}
}
