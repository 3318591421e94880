/*
 * Confirm button of the order dialog: it sends the order straight away or, when a password check
 * applies, shows the password dialog instead; entrustInfoShowing is cleared on both paths.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

/** 委托确认对话框：确定 -> 按需验证密码后发送 */
class PasswordConfirmDialogListener implements DialogInterface.OnClickListener {
    final US_TradeBuySell_SendOrder_Base owner;

    PasswordConfirmDialogListener(US_TradeBuySell_SendOrder_Base sendOrderBase) {
        owner = sendOrderBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.logDebug("US_TradeBuySell_SendOrder_Base", "NeedPasswordConfirm = " + owner.app.passwordCommit
                + " PasswordFirstPopup = " + owner.app.passwordFirstPopup);

        // Example: passwordFlag 1 with passwordFirstPopup true goes to the password dialog;
        // passwordFlag 0 always sends, whatever the other two flags hold.
        if (owner.app.accountData.passwordFlag == 0 || (!owner.app.passwordCommit && !owner.app.passwordFirstPopup)) {
            owner.sendRequest();
        } else {
            owner.activity = owner.app.mainTabHost;
            owner.showPasswordDialog();
        }
        owner.entrustInfoShowing = false;
    }
}
