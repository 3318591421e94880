/*
 * Button listener for a cancel-order notice dialog; it stores the owning cancel screen, but its
 * click handler does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 撤单提示对话框：空处理 */
class CancelOrderEmptyDialogListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder owner;

    CancelOrderEmptyDialogListener(HGT_TradeBuySell_CancelOrder cancelOrder) {
        owner = cancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
