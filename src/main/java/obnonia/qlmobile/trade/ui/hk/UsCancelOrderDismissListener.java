package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class UsCancelOrderDismissListener implements DialogInterface.OnDismissListener {
    final US_TradeBuySell_CancelOrder cancelOrder;
    final View anchorView;

    UsCancelOrderDismissListener(
            final US_TradeBuySell_CancelOrder cancelOrder,
            final View anchorView) {
        this.cancelOrder = cancelOrder;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Acts only after the confirm button set the flag. The flag is cleared first, so a
        // reopened dialog must be cancelConfirmed again.
        if (cancelOrder.cancelConfirmed) {
            cancelOrder.cancelConfirmed = false;
            // A failed password check shows the same dialog again.
            if (!cancelOrder.checkPassword(anchorView)) {
                ((Dialog) dialog).show();
            } else {
                Logger.logInfo("US_TradeBuySell_CancelOrder","showTradeConfirmDlg-> PasswordFirstPopup = false");
                cancelOrder.app.passwordFirstPopup = false;
            }
        }
    }
}
