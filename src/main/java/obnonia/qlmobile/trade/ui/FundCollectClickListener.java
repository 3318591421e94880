/*
 * Click handler that asks for confirmation before a fund collection on TradeTransferActivity_Base.
 * It checks the account first; if that passes, it shows a dialog whose positive button runs
 * TransferCollectConfirmListener and whose negative button uses TradeSettingEmptyDialogListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class FundCollectClickListener implements android.view.View.OnClickListener {
	final TradeTransferActivity_Base base;

	FundCollectClickListener(TradeTransferActivity_Base base) {
		this.base = base;
	}
	
	@Override
	public void onClick(View v) {
		// If checkTransferAccount fails, the click ends here and no dialog is shown.
		if (!base.checkTransferAccount()) {
			return;
		}
		Dialog dialog = (new AlertDialog.Builder(base.context))
		.setTitle("\u8D44\u91D1\u5F52\u96C6")
		.setMessage("\u60A8\u786E\u5B9A\u8981\u628A\u8F6C\u8D26\u53F0\u8D26\u4E2D\u7684\u8D44\u91D1\u5168\u90E8\u8F6C\u5230\u4EA4\u6613\u53F0\u8D26\u4E2D\u53BB\u5417\uFF1F")
		.setPositiveButton("\u786E\u5B9A", new TransferCollectConfirmListener(this))
		.setNegativeButton("\u53D6\u6D88", new TradeSettingEmptyDialogListener(this))
		.create();
		dialog.show();
	}
}
