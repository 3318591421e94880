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
		// A zero flag sends the cancel at once. Otherwise the password dialog opens first while
		// either app flag is set.
		if (app.accountData.passwordFlag == 0) {
			order.sendCancelRequest();
			return;
		}

		if (!app.tradeLocked && !app.busy) {
			order.sendCancelRequest();
		} else {
			order.showPasswordDialog();
		}

	}

}
