package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.ExchangeLayout;

/**
 * Passes the fund code typed in the exchange layout to sendFundInfoRequest.
 */
class ExchangeInputListener implements ExchangeLayout.OnNetWorkListener {
	final ExchangeActivity activity;

	ExchangeInputListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeMessage(String code) {
		activity.sendFundInfoRequest(code);
	}
}
