package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * A general listener to handle Tab clicks.
 */
class TabClickListener implements View.OnClickListener {

	/**
	 * Forwards every tab click, with the clicked view, to the activity's clickTab().
	 */
	final RR_TradeKeepActivity owner;
	TabClickListener(final RR_TradeKeepActivity activity) {
		owner = activity;
    }

	@Override
	public void onClick(View view) {
		owner.clickTab(view);

	}

}
