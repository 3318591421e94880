/*
 * Checks the repayment order input and, if valid, builds confirmation text from the fund account,
 * the shareholder account for the current market, the code with its name, and the quantity. It
 * shows this in a dialog whose confirm button sends the order and whose cancel button does
 * nothing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener when Entrust Button is clicked.
 */
class EntrustConfirmClickListener implements View.OnClickListener {

    final RR_TradeBuySell_ZJHQ owner;

    EntrustConfirmClickListener(final RR_TradeBuySell_ZJHQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // No dialog is built when validateInput() returns false.
        if (!owner.validateInput()) {
            return;
        }

        String buffer = new String();
        buffer += "资金账号：" + owner.app.accountData.accountId + "\n";
        buffer += "股东账号：" + owner.app.accountData.getNameById(owner.market) + "\n";
        buffer += "证券代码："
                + owner.codeEdit.getText().toString() + " ("
                + owner.nameLabel.getText().toString() + ")\n";

        buffer += "还券数量：" + owner.amountEdit.getText().toString() + " 股\n";
        buffer += "\n您确认要委托吗？";

        // The dialog is kept in owner.confirmDialog, replacing any earlier one.
        owner.confirmDialog = new AlertDialog.Builder(owner.app.mainTabHost).setTitle("委托确认")
                .setMessage(buffer)
                .setPositiveButton("确定", new EntrustConfirmPositiveListener(this))
                .setNegativeButton("取消", new EntrustConfirmCancelListener(this))
                .create();
        owner.confirmDialog.show();
    }
}
