/*
 * Dialog button listener for the cancel-order screen: it holds that screen as owner, and clicking
 * it takes no action.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 撤单对话框：空处理 */
class CancelOrderDialogListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder owner;

    CancelOrderDialogListener(HGT_TradeBuySell_CancelOrder cancelOrder) {
        owner = cancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
