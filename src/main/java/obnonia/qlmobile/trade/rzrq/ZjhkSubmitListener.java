/*
 * Submit button handler for the ZJHK page. Once checkPrice passes, it builds a confirmation text
 * with the accounts, repayment method and amount, then shows a dialog whose buttons send the order
 * or cancel.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

class ZjhkSubmitListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK page;

    ZjhkSubmitListener(RR_TradeBuySell_ZJHK rr_TradeBuySell_ZJHK) {
        this.page = rr_TradeBuySell_ZJHK;
    }

    @Override
    public void onClick(View v) {
        if (this.page.checkPrice()) {
            String strMsg = new String();
            String msg = "资金账号：" + this.page.app.accountData.accountId + "\n";
            strMsg = msg + "股东账号：" + this.page.app.accountData.getNameById(this.page.accountIndex) + "\n";
            String number = this.page.numberEdit.getText().toString();
            // A non-empty serial number field selects repay-by-entry and adds the number to the
            // text; an empty field selects repay-by-amount.
            if (number.length() > 0) {
                strMsg = (strMsg + "还款方式：按笔还\n") + "流水编号：" + number + "\n";
            } else {
                strMsg = strMsg + "还款方式：按金额还\n";
            }
            strMsg = strMsg + "还款金额：" + this.page.tradePriceEdit.getText().toString() + "\n";
            // The dialog is kept in the page's confirmDialog and is created with mainTabHost as
            // its context.
            this.page.confirmDialog = new AlertDialog.Builder(this.page.app.mainTabHost).setTitle("委托确认").setMessage(strMsg + "\n您确认要委托吗？").setPositiveButton("确定", new ZjhkConfirmListener(this)).setNegativeButton("取消", new ZjhkCancelListener(this)).create();
            this.page.confirmDialog.show();
        }
    }
}
