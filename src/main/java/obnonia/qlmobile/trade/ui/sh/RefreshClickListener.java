/*
 * Click handler that only calls resetInput on its transfer screen, so a click clears that screen's
 * inputs.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final SH_TradeTransfer_HVList_Base	base;

	RefreshClickListener(SH_TradeTransfer_HVList_Base _base) {
		base = _base;
	}

	@Override
	public void onClick(View v) {
		base.resetInput();
	}
}
