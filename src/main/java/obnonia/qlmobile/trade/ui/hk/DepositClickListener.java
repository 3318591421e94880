/*
 * Handles the deposit button: once the layout's input check passes, it builds a multi-line summary
 * from the layout's currency spinner, amount field, date button, bank and account fields and
 * deposit-method spinner. It then shows a confirmation dialog whose confirm button makes the
 * layout send its request and whose cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

class DepositClickListener implements View.OnClickListener {
    final Layout_KXCT_CK layout;

    DepositClickListener(Layout_KXCT_CK layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // A failed input check shows no dialog at all.
        if (!this.layout.checkInput()) {
            return;
        }
        String message = new String();
        message = message + "存款币种：" + this.layout.moneySpinner.getSelectedItem().toString() + "\n";
        message = message + "存入金额：" + this.layout.moneyEdit.getText().toString() + "\n";
        message = message + "存款日期：" + this.layout.dateButton.getText().toString() + "\n";
        // The bank-name line is left out of the summary when the app's qsdm equals 110.
        if (this.layout.app.qsdm != 110) message = message + "银行名称：" + this.layout.accountSpinner.getSelectedItem().toString() + "\n";

        message = message + "银行账户：" + this.layout.accountEdit.getText().toString() + "\n";
        message = message + "存入方式：" + this.layout.crfsSpinner.getSelectedItem().toString() + "\n";
        message = message + "\n您确认要存款吗？";
        (new AlertDialog.Builder(this.layout.context)).setTitle("存款确认").setMessage(message).setPositiveButton("确定", new DepositConfirmDialogListener(this)).setNegativeButton("取消", new CancelDepositDialogListener(this)).create().show();
    }
}
