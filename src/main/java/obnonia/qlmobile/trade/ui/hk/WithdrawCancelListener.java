/*
 * Cancel button of the withdrawal confirmation; it holds the WithdrawClickListener that built the
 * dialog and does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 提款确认：取消 */
class WithdrawCancelListener implements DialogInterface.OnClickListener {
    final WithdrawClickListener owner;

    WithdrawCancelListener(WithdrawClickListener withdraw) {
        owner = withdraw;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
