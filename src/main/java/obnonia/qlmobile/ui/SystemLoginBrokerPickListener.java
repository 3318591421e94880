/*
 * Handler for picking a saved account from a list. It puts the chosen entry into the account
 * field. It fills the password field with the saved password only when rememberPassword is on, and
 * with an empty string otherwise. For productType 257 it also restores the broker and department
 * from the matching recent account into the app and onto their buttons.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import app.model.AccountItem;
import app.model.BrokerInfo;

class SystemLoginBrokerPickListener implements DialogInterface.OnClickListener {
    final LoginAccountChooserListener owner;
    final String[] items;

    SystemLoginBrokerPickListener(LoginAccountChooserListener owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value -1 equals DialogInterface.BUTTON_POSITIVE, so a positive-button press returns
        // early without changing anything or dismissing the dialog.
        if (which == -1) {
            return;
        }

        owner.activity.account = items[which];
        owner.activity.userEdit.setText(owner.activity.account);

        if (System_LoginActivity.rememberPassword) {
            owner.activity.password = owner.activity.getSavedPassword(owner.activity.account);
        } else {
            owner.activity.password = "";
        }

        owner.activity.passwordEdit.setText(owner.activity.password);

        if (owner.activity.app.productType == 257) {
            // The chosen account must match a recent account at this point, since its broker and
            // department fields are read at once.
            AccountItem recentAccount = owner.activity.findRecentAccount(owner.activity.account);
            owner.activity.app.brokerInfo = new BrokerInfo();
            owner.activity.app.brokerInfo.code = recentAccount.brokerCode;
            owner.activity.app.brokerInfo.name = recentAccount.brokerName;
            owner.activity.sellerButton.setText(recentAccount.brokerName);

            owner.activity.app.brokerInfoAlt = new BrokerInfo();
            owner.activity.app.brokerInfoAlt.code = recentAccount.departmentCode;
            owner.activity.app.brokerInfoAlt.name = recentAccount.departmentName;
            owner.activity.departmentButton.setText(recentAccount.departmentName);
        }

        dialog.dismiss();
    }
}
