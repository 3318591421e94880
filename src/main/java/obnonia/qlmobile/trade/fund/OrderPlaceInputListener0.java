package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

/**
 * Forwards a code entered on an order page to sendRequest.
 */
class OrderPlaceInputListener0 implements OrderPlaceLayout.OnNetworkListener {
	final OrderPlaceActivity activity;
	OrderPlaceInputListener0(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onNetworkMessage(String code) {
		activity.sendCancelRequest(code);
	}
}
