/*
 * Commit-button handler for TradeTSActivity that shows a confirmation dialog for the activity's
 * current item; confirming calls sendRequest(0) through ConfirmCancelRiskListener, declining runs
 * no code.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class RiskAgreementClickListener implements View.OnClickListener {
    final TradeTSActivity owner;

    RiskAgreementClickListener(final TradeTSActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Without a current item the click is only logged, and no dialog opens.
        if (this.owner.currentItem == null) {
            Logger.logError(TradeTSActivity.TAG, "m_button_commit_Listener--->m_tag_Trade_Setting_TS_Item==null!");
            return;
        }
        String msg = new String();
        // Item types 4 and 6 each get their own prompt; any other type leaves the message empty,
        // and the dialog still appears.
        if (this.owner.currentItem.type == 4) {
            msg = "\u60a8\u786e\u8ba4\u8981\u53d6\u6d88\u9000\u5e02\u98ce\u9669\u534f\u8bae\u5417?";
        } else if (this.owner.currentItem.type == 6) {
            msg = "\u60a8\u786e\u8ba4\u8981\u53d6\u6d88\u98ce\u9669\u8b66\u793a\u4ea4\u6613\u534f\u8bae\u5417?";
        }
        new AlertDialog.Builder(this.owner.context).setTitle("\u63d0\u793a").setMessage(msg).setPositiveButton("\u786e\u5b9a", new ConfirmCancelRiskListener(this)).setNegativeButton("\u53d6\u6d88", new CancelClickListener(this)).create().show();
    }
}
