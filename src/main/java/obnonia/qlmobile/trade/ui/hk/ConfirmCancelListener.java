package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;

class ConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

	final US_TradeBuySell_CancelOrder order;

	ConfirmCancelListener(US_TradeBuySell_CancelOrder order2) {
		order = order2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		QLMobile app = order.app;
		// With no orders it always goes back. Otherwise the cancel proceeds only while trading is
		// locked or busy.
		if (app.accountData.orderCount == 0) {
			// 返回
			order.sendCancelRequest();
			return;
		}

		if (!app.tradeLocked && !app.busy) {
			// 返回
			order.sendCancelRequest();
		} else {
			order.showPasswordDialog();
		}

	}

}
