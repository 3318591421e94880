package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.SetBonusLayout;

/**
 * When the bonus form reports completion, the chosen bonus method is submitted.
 */
class SetBonusButtonListener implements SetBonusLayout.OnButtonClickListener {
	final SetBonusActivity activity;
	SetBonusButtonListener(SetBonusActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCompleted() {
		activity.submitBonus();
	}
}
