package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.ExchangeLayout;

/**
 * Passes the request type from the exchange layout to submitExchangeOrder.
 */
class ExchangeInputListener implements ExchangeLayout.OnNetWorkListener {
	final ExchangeActivity activity;

	ExchangeInputListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeMessage(String requestType) {
		activity.submitExchangeOrder(requestType);
	}
}
