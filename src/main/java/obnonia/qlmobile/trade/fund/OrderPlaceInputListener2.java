package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

/**
 * Forwards a code entered on an order page to sendRequest.
 */
class OrderPlaceInputListener2 implements OrderPlaceLayout.OnNetworkListener {
	final OrderPlaceActivity activity;
	OrderPlaceInputListener2(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onNetworkMessage(String code) {
		activity.sendCancelRequest(code);
	}
}
