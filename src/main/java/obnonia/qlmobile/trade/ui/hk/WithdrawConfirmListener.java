/*
 * Confirm button of the withdrawal dialog; it reaches the layout through the WithdrawClickListener
 * that built the dialog and calls that layout's sendOrder.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 提款确认：确定 -> 发送提款委托 */
class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final WithdrawClickListener owner;

    WithdrawConfirmListener(WithdrawClickListener withdraw) {
        owner = withdraw;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.owner.sendOrder();
    }

}
