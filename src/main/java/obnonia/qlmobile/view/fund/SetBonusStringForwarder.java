/*
 * Bridges SetBonusLayout's network callback: each string it receives is passed unchanged to
 * requestFundDetail on the held layout.
 */
package obnonia.qlmobile.view.fund;

class SetBonusStringForwarder implements SetBonusLayout.OnNetworkListener {
    final SetBonusLayout setBonusLayout;

    SetBonusStringForwarder(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override // obnonia.qlmobile.view.fund.SetBonusLayout.OnNetworkListener
    public void onNetworkMessage(String text) {
        this.setBonusLayout.requestFundDetail(text);
    }
}
