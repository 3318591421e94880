/*
 * Bridges ExchangeLayout's network callback: each text it receives is passed unchanged to
 * sendFundQuery on the held layout.
 */
package obnonia.qlmobile.view.fund;

class ExchangeStringForwarder implements ExchangeLayout.OnNetWorkListener {
    final ExchangeLayout exchangeLayout;

    ExchangeStringForwarder(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.ExchangeLayout.OnNetWorkListener
    public void onExchangeMessage(String text) {
        this.exchangeLayout.sendFundQuery(text);
    }
}
