/*
 * Sends a redeem-page button click to validateAndConfirm tagged with 11, alongside the 10 and 12
 * used by the sibling order listeners.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceRedeemButtonListener implements OrderPlaceLayout.OnButtonClickListener {
	final OrderPlaceActivity activity;
	OrderPlaceRedeemButtonListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onButtonClick(OrderPlaceLayout layout,Button sender) {
		activity.validateAndConfirm(layout, sender, 11);
	}
}
