/*
 * Withdrawal button handler: once the owner's input check passes, it lists currency, amount, bank
 * and account in a confirmation dialog. The dialog's confirm button sends the withdrawal and its
 * cancel button does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

/** 提款按钮点击：校验输入并确认提款 */
class WithdrawClickListener implements View.OnClickListener {
    final Layout_KXCT_QK owner;

    WithdrawClickListener(Layout_KXCT_QK qk) {
        owner = qk;
    }

    @Override
    public void onClick(View arg0) {
        if (!owner.validateInput()) {
            return;
        }

        String info = "提款币种：" + owner.moneySpinner.getSelectedItem().toString() + "\n";
        info += "提取金额：" + owner.moneyEdit.getText().toString() + "\n";
        // The bank name line is left out when app.qsdm is 110.
        if (owner.app.qsdm != 110) {
            info += "银行名称：" + owner.accountSpinner.getSelectedItem().toString() + "\n";
        }
        info += "银行账户：" + owner.accountEdit.getText().toString() + "\n";
        info += "\n您确认要提款吗？";
        new AlertDialog.Builder(owner.context).setTitle("提款确认")
                .setMessage(info)
                .setPositiveButton("确定", new WithdrawConfirmListener(this))
                .setNegativeButton("取消", new WithdrawCancelListener(this)).create()
                .show();
    }
}
