package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

/**
 * Forwards a code entered on an order page to sendFundInfoRequest.
 */
class OrderPlacePurchaseInputListener implements OrderPlaceLayout.OnNetworkListener {
	final OrderPlaceActivity activity;
	OrderPlacePurchaseInputListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onNetworkMessage(String code) {
		activity.sendFundInfoRequest(code);
	}
}
