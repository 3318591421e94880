/*
 * Pairs with HgtCancelOrderFlagClickListener: that click handler sets the owner's cancelling flag,
 * and this listener runs HGT_TradeBuySell_CancelOrder.checkPassword on the view given at
 * construction once the dialog is dismissed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * After a cancelling dismiss, checks the password and reopens the same dialog if the check fails.
 */
class HgtCancelOrderDismissListener implements DialogInterface.OnDismissListener {

    HgtCancelOrderDismissListener(HGT_TradeBuySell_CancelOrder parent, View dialogView)
    {
        owner = parent;
        view = dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(owner.cancelling)
        {
            // Clearing the flag first means a dismiss of the reshown dialog does nothing unless
            // another click sets the flag again.
            owner.cancelling = false;
            if(!owner.checkPassword(view))
            {
                ((Dialog)dialog).show();
                return;
            }

            Logger.logDebug("HGT_TradeBuySell_CancelOrder", "showTradeConfirmDlg-> PasswordFirstPopup = false");
            owner.app.passwordFirstPopup = false;
        }
    }

    final HGT_TradeBuySell_CancelOrder owner;
    final View view;
}
