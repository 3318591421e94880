/*
 * "Next stock" button of the stock detail screen. It stops the running timer, restores both arrow
 * button images, then moves to the next stock and refreshes the add/remove buttons.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import obnonia.qlmobile.huatai.hk.R;

class StockInfoNextStockListener implements OnClickListener {
	final StockInfoActivity activity;

	StockInfoNextStockListener(StockInfoActivity stockInfoActivity) {
		activity = stockInfoActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.timer != null) {
			// The static pending count is reset only when a timer exists, and just before that
			// timer is cancelled.
			StockInfoActivity.sPendingCount = 0;
			activity.timer.cancel();
		}
		activity.prevStockButton
				.setBackgroundResource(R.drawable.imgbutton_stockinfo_prev);
		activity.nextStockButton
				.setBackgroundResource(R.drawable.imgbutton_stockinfo_next);
		// Must run before updateAddDelButtons, so that the buttons reflect the new stock.
		activity.showNextStock();
		activity.updateAddDelButtons();
	}
}
