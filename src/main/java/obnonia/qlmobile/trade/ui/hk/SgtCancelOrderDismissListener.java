package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Keeps the cancel-order confirm dialog open until checkPassword accepts the input.
 */
class SgtCancelOrderDismissListener implements DialogInterface.OnDismissListener {
    final SGT_TradeBuySell_CancelOrder cancelOrder;
    final View view;

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // Only a dismiss caused by confirm is checked. Clearing the flag first means the next
        // dismiss is not checked unless confirm is clicked again.
        if(cancelOrder.cancelFlag)
        {
            cancelOrder.cancelFlag = false;
            // Show the dialog again while the input is not accepted
            if(!cancelOrder.checkPassword(view))
            {
                ((Dialog)dialoginterface).show();
                return;
            }
            Logger.logDebug("SGT_TradeBuySell_CancelOrder", "showTradeConfirmDlg-> PasswordFirstPopup = false");
            // The first-popup flag is cleared only after accepted input.
            cancelOrder.app.passwordFirstPopup = false;
        }
    }

    SgtCancelOrderDismissListener(SGT_TradeBuySell_CancelOrder order, View dialogView)
    {
        cancelOrder = order;
        view = dialogView;
    }
}
