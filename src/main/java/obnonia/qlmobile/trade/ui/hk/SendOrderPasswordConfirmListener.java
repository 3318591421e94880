/*
 * Confirm-button listener for the order dialog that either sends the order or asks for the
 * password first, depending on the app's settings and password flags, then clears
 * entrustInfoShown.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class SendOrderPasswordConfirmListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    SendOrderPasswordConfirmListener(HGT_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "NeedPasswordConfirm = " + owner.app.passwordCommit + " PasswordFirstPopup = " + owner.app.passwordFirstPopup);
        // Setting 0 sends at once; otherwise a set password flag routes to the dialog, with
        // activity taken from app first.
        if (owner.app.settingWtmmqr == 0) {
            owner.sendOrder();
        } else if (owner.app.passwordCommit || owner.app.passwordFirstPopup) {
            owner.activity = owner.app.mainTabHost;
            owner.showPasswordDialog();
        } else {
            owner.sendOrder();
        }
        // Cleared only after sendOrder or showPasswordDialog returns, on all three paths.
        owner.entrustInfoShown = false;
    }
}
