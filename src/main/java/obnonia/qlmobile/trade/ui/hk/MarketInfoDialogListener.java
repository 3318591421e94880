/*
 * Click handler for the trade-session label of the send-order form: it builds an alert titled 交易盘别
 * from tradeConfig.hkTradeTypeTip with a single OK button and shows it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

/** 交易盘别标签点击：弹出交易盘别详情提示 */
class MarketInfoDialogListener implements View.OnClickListener {
    final TradeBuySell_SendOrder_Base owner;

    MarketInfoDialogListener(TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept in owner.lockDialog, replacing whatever that field held.
        owner.lockDialog = new AlertDialog.Builder(owner.app.mainTabHost)
                .setTitle("交易盘别")
                .setMessage(owner.tradeConfig.hkTradeTypeTip)
                .setPositiveButton("确定", new EmptyDialogListener(this)).create();
        owner.lockDialog.show();
    }

}
