/*
 * Adapter that forwards ExchangeLayout's exchange-button callback to confirmTransfer on the held
 * layout. It passes on the layout and button it received, which need not be the held one.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

class ExchangeButtonForwarder implements ExchangeLayout.OnButtonClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeButtonForwarder(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.ExchangeLayout.OnButtonClickListener
    public void onExchangeButton(ExchangeLayout layout, Button button) {
        this.exchangeLayout.confirmTransfer(layout, button);
    }
}
