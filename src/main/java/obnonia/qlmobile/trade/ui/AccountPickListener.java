package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class AccountPickListener implements DialogInterface.OnClickListener {

    final TradeTabHostAccountClickListener holder;

    AccountPickListener(TradeTabHostAccountClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's clicked position is used directly as an index into accountList, so the
        // dialog items must be listed in that same order.
        holder.tabHost.loginInfo = holder.tabHost.app.accountList.get(which);
    }
}
