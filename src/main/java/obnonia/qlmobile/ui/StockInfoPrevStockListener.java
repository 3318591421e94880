/*
 * Moves the StockInfoActivity to the previous stock. It cancels any running timer and zeroes the
 * static pending count, resets both arrow backgrounds, shows the previous stock, and then updates
 * the add and delete buttons.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class StockInfoPrevStockListener implements View.OnClickListener {
	final StockInfoActivity activity;

	StockInfoPrevStockListener(StockInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.timer != null) {
			StockInfoActivity.sPendingCount = 0;
			activity.timer.cancel();
		}
		
		activity.prevStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_prev);
		activity.nextStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_next);
		activity.showPrevStock();
		
		activity.updateAddDelButtons();
	}

}
