package obnonia.qlmobile.view.fund;

/**
 * Forwards a network message to the order layout as a code from holdings.
 */
class OrderTextForwarder implements obnonia.qlmobile.view.fund.OrderPlaceLayout.OnNetworkListener {


    OrderTextForwarder(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNetworkMessage(String message) {
        layout.setCodeFromKeep(message);
    }

    final OrderPlaceLayout layout;
}
