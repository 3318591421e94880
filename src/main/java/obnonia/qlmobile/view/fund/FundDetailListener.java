/*
 * Network listener used in mode 0; it passes each received string to requestFundDetail, which
 * sends it as the fund code.
 */
package obnonia.qlmobile.view.fund;

class FundDetailListener implements OrderPlaceLayout.OnNetworkListener
{
    FundDetailListener(OrderPlaceLayout orderPlaceLayout)
    {
        layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

    @Override
    public void onNetworkMessage(String json)
    {
        layout.requestFundDetail(json);
    }
}
