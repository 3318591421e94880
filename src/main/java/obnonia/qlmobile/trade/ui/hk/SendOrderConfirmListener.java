/*
 * Confirm-button handler for the order confirmation dialog that either sends the order at once or
 * asks for the trading password first.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class SendOrderConfirmListener implements DialogInterface.OnClickListener {
    final TradeBuySell_SendOrder_Base sendOrder;

    SendOrderConfirmListener(TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logDebug("TradeBuySell_SendOrder_Base", "NeedPasswordConfirm = " + this.sendOrder.app.passwordCommit + " PasswordFirstPopup = " + this.sendOrder.app.passwordFirstPopup);
        // A passwordFlag of 0, or neither passwordCommit nor passwordFirstPopup being set, sends
        // the order straight away; otherwise the password dialog is shown over the main tab host.
        if (this.sendOrder.app.accountData.passwordFlag == 0) this.sendOrder.sendRequest();
        else if (!this.sendOrder.app.passwordCommit && !this.sendOrder.app.passwordFirstPopup) this.sendOrder.sendRequest();
        else {
            this.sendOrder.activity = this.sendOrder.app.mainTabHost;
            this.sendOrder.showPasswordDialog();
        }

        // The shown flag is cleared on both paths, after the request or the password dialog has
        // been started.
        this.sendOrder.entrustDialogShown = false;
    }
}
