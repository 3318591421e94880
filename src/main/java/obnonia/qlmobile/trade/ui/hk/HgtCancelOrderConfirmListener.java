/*
 * Confirm button of the cancel-order dialog: it sends the cancel request directly when
 * passwordFlag is 0, or when neither passwordCommit nor passwordFirstPopup is set; otherwise it
 * shows the password dialog first.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 确认框：确定 -> 发送撤单 */
class HgtCancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_CancelOrder owner;

    HgtCancelOrderConfirmListener(HGT_TradeBuySell_CancelOrder cancelOrder) {
        owner = cancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.app.accountData.passwordFlag == 0
                || (!owner.app.passwordCommit && !owner.app.passwordFirstPopup)) {
            owner.sendCancelRequest();
        } else {
            owner.showPasswordDialog();
        }
    }
}
