/*
 * Submit button handler for the DBPHZ page. Once checkInput passes, it builds a confirmation text
 * from the page's account, code, direction and amount fields, then shows a dialog whose buttons
 * send the request or cancel.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class DbphzSubmitListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ page;

    DbphzSubmitListener(RR_TradeBuySell_DBPHZ rr_TradeBuySell_DBPHZ) {
        this.page = rr_TradeBuySell_DBPHZ;
    }

    @Override
    public void onClick(View v) {
        if (this.page.checkInput()) {
            String strMsg = new String();
            String msg = "资金账号：" + this.page.app.accountData.accountId + "\n";
            strMsg = (msg + "股东账号：" + this.page.app.accountData.getNameById(this.page.market) + "\n") + "证券代码：" + this.page.codeEdit.getText().toString() + " (" + this.page.nameText.getText().toString() + ")\n";
            // queryColumn is 1-based here: a value of 1 picks the first entry of the direction
            // array, so a value of 0 would index out of range.
            strMsg = strMsg + "划转方向：" + this.page.getResources().getStringArray(R.array.rr_trade_dbphz_direct)[this.page.queryColumn - 1] + "\n";
            strMsg = strMsg + "过户数量：" + this.page.amountEdit.getText().toString() + " 股\n";
            // The dialog is stored on the page in confirmDialog and is built with mainTabHost as
            // its context.
            this.page.confirmDialog = new AlertDialog.Builder(this.page.app.mainTabHost).setTitle("委托确认").setMessage(strMsg + "\n您确认要委托吗？").setPositiveButton("确定", new DbphzConfirmListener(this)).setNegativeButton("取消", new DbphzCancelListener(this)).create();
            this.page.confirmDialog.show();
        }
    }
}
