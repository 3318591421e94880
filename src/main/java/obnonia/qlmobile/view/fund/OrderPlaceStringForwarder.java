/*
 * Bridges OrderPlaceLayout's network callback: every string received goes unchanged to
 * requestFundDetail on the held layout, with no filtering.
 */
package obnonia.qlmobile.view.fund;

class OrderPlaceStringForwarder implements OrderPlaceLayout.OnNetworkListener {
    final OrderPlaceLayout orderPlaceLayout;

    OrderPlaceStringForwarder(OrderPlaceLayout layout) {
        this.orderPlaceLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.OrderPlaceLayout.OnNetworkListener
    public void onNetworkMessage(String text) {
        this.orderPlaceLayout.requestFundDetail(text);
    }
}
