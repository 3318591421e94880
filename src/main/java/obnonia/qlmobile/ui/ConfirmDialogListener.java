package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ConfirmDialogListener implements OnClickListener {
	final StockInfoHandler handler;

	ConfirmDialogListener(StockInfoHandler stockInfoHandler) {
		handler = stockInfoHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive answer is closes the alert setting's progress dialog.
		handler.activity.settingView.dismissProgress();
	}
}
