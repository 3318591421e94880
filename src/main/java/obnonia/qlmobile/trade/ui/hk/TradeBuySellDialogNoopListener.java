/*
 * Dialog button listener for TradeBuySellActivity that keeps the activity as owner and takes no
 * action when pressed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 用户提示对话框：空处理 */
class TradeBuySellDialogNoopListener implements DialogInterface.OnClickListener {
    final TradeBuySellActivity owner;

    TradeBuySellDialogNoopListener(TradeBuySellActivity tradeBuySellActivity) {
        owner = tradeBuySellActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
