/*
 * Cancel button of a dialog on the IPO screen; it keeps the owning activity and does nothing when
 * clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 对话框：取消 */
class IpoCancelDialogListener implements DialogInterface.OnClickListener {
    final TradeIPOActivity owner;

    IpoCancelDialogListener(TradeIPOActivity ipoActivity) {
        owner = ipoActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
