/*
 * Cancel button of the order-info dialog: it clears entrustInfoShowing, the same flag the confirm
 * button clears, and hides the owner's progress display.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 委托信息对话框：取消，清除显示标记并重置状态 */
class PasswordDialogCancelListener implements DialogInterface.OnClickListener {
    final US_TradeBuySell_SendOrder_Base owner;

    PasswordDialogCancelListener(US_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.entrustInfoShowing = false;
        owner.hideProgress();
    }

}
