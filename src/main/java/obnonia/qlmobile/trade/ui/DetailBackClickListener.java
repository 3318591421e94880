/*
 * Handles the back button on the trade detail screen: it sets the shared tradeNotRequestFlag on
 * the app object to true, logs that value, then finishes the activity.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class DetailBackClickListener implements android.view.View.OnClickListener {
	final TradeDetailActivity activity;

	DetailBackClickListener(TradeDetailActivity tradedetailactivity) {
		activity = tradedetailactivity;
	}

	@Override
	public void onClick(View v) {
		activity.app.tradeNotRequestFlag = true;
		Logger.logDebug("TradeDetailActivity",
				"mBtnBackListener  NotRequestFlag = " + activity.app.tradeNotRequestFlag);
		activity.finish();
	}
}
