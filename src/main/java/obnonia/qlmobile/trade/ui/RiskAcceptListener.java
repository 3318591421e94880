package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * 接受风险披露说明: the session is ready and the trade tab opens, as when there is no notice.
 */
class RiskAcceptListener implements DialogInterface.OnClickListener {
	final TradeLoginActivity activity;

	RiskAcceptListener(TradeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.loggedIn = true;
		activity.app.tradeLoginDone = true;
		activity.app.mainTabHost.changeToTrade();
	}
}
