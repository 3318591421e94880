/*
 * Reacts to a dialog being dismissed while the owner's fromNotice is set: a failed checkPassword
 * on the dialog view shows the same dialog again, and a passed one turns off
 * app.passwordFirstPopup. Dismissals with fromNotice unset do nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class CancelOrderDismissListener implements DialogInterface.OnDismissListener {
    CancelOrderDismissListener(TradeBuySell_CancelOrder cancelOrder, View dialogView) {
        this.order = cancelOrder;
        this.view = dialogView;
    }

    private final TradeBuySell_CancelOrder order;
    private final View view;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.order.fromNotice) {
            // 恢复标志
            this.order.fromNotice = false;
            if (!this.order.checkPassword(this.view)) {
                // 显示对话框
                ((Dialog) dialog).show();
            } else {
                Logger.logDebug("TradeBuySell_CancelOrder",
                        "showTradeConfirmDlg-> PasswordFirstPopup = false");
                // 下次就不提示了
                this.order.app.passwordFirstPopup = false;
            }
        }

    }
}
