/*
 * Click handler for the HK transfer form. It runs checkInput and, if that passes, shows a
 * confirmation dialog listing the selected spinnerBank and spinnerMoney items and the editMoney
 * text. The positive button goes to TransferDialogListener and the negative button to
 * SafeDialogEmptyListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class HkTransferCommitClickListener implements View.OnClickListener {
	final HK_TradeTransferActivity_Base base;

	HkTransferCommitClickListener(HK_TradeTransferActivity_Base base) {
		this.base = base;
	}
	
	@Override
	public void onClick(View v) {
		if (!base.checkInput()) {
			return;
		}
		String s = new String();
		// Each step appends a fixed label, one field value and a newline. getSelectedItem() is
		// dereferenced, so both spinners must have a selection by this point.
		String s1 = s + "\u94F6\u884C\uFF1A" + base.spinnerBank.getSelectedItem().toString() + "\n";
		String s2 = s1 + "\u5E01\u79CD\uFF1A" + base.spinnerMoney.getSelectedItem().toString() + "\n";
		String s3 = s2 + "\u91D1\u989D\uFF1A" + base.editMoney.getText().toString() + "\n";
		String s4 = s3 + "\u4EA4\u6613\u7C7B\u522B\uFF1A\u8F6C\u51FA\n";
		// An extra newline puts a blank line between the field lines and the closing question.
		String s5 = s4 + "\n\u60A8\u786E\u8BA4\u8981\u8F6C\u8D26\u5417\uFF1F";
		Dialog dialog = (new AlertDialog.Builder(base.context)).setTitle("\u8F6C\u8D26\u786E\u8BA4")
                .setMessage(s5)
				.setPositiveButton("\u786E\u5B9A", new TransferDialogListener(this))
				.setNegativeButton("\u53D6\u6D88", new SafeDialogEmptyListener(this))
				.create();
		dialog.show();
	}
}
