package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SgtCancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_CancelOrder owner;

    SgtCancelOrderConfirmListener(SGT_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting 0 always cancels at once; other types get the password dialog first when
        // either password flag is set.
        if (owner.app.settingWtmmqr == 0) {
            owner.sendCancelRequest();
        } else if (owner.app.passwordCommit || owner.app.passwordFirstPopup) {
            owner.showPasswordDialog();
        } else {
            owner.sendCancelRequest();
        }
    }
}
