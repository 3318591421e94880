package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.SetBonusLayout;

/**
 * Forwards the entered fund code to the activity for a fund lookup.
 */
class SetBonusNetworkListener implements SetBonusLayout.OnNetworkListener {
	final SetBonusActivity activity;
	SetBonusNetworkListener(SetBonusActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onNetworkMessage(String code) {
		activity.sendFundInfoRequest(code);
	}
}
