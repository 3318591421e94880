/*
 * Cancel button of a dialog on the TradeKeepActivity screen; it holds the activity and does
 * nothing when clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 对话框：取消 */
class KeepCancelDialogListener implements DialogInterface.OnClickListener {
    final TradeKeepActivity owner;

    KeepCancelDialogListener(TradeKeepActivity tradeKeep) {
        owner = tradeKeep;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
