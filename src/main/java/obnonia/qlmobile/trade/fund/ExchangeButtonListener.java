/*
 * Routes the exchange layout's button press to the exchange activity's confirmExchange, passing
 * along the layout and the button that fired.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.ExchangeLayout;

class ExchangeButtonListener implements ExchangeLayout.OnButtonClickListener {

	final ExchangeActivity activity;

	ExchangeButtonListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeButton(ExchangeLayout layout, Button sender) {
		activity.confirmExchange(layout, sender);
	}
}
