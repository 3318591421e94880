package obnonia.qlmobile.trade.ui;

import android.view.View;

class TransferRefreshClickListener implements View.OnClickListener {
	final HK_TradeTransferActivity_Base base;

	TransferRefreshClickListener(HK_TradeTransferActivity_Base base) {
		this.base = base;
	}
	
	/**
	 * All resetting is done by resetInput on the base.
	 */
	@Override
	public void onClick(View v) {
		base.resetInput();
	}
}
