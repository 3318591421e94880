package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KxctQueryTodayDialogListener implements DialogInterface.OnClickListener {

	final KxctTodayItemClick itemClick;

	KxctQueryTodayDialogListener(KxctTodayItemClick kxcttodayitemclick) {
		itemClick = kxcttodayitemclick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancels the today layout's current pendingText, whichever dialog button was pressed.
		Layout_KXCT_Query_Today today = itemClick.today;
		today.safeParseDouble(today.pendingText);
	}
}
