/*
 * After login, a press on this dialog button moves the user into trading. It points the session at
 * the activity's login handler, calls procLock, marks login as done and switches the main tab host
 * to the trade view. The trade notice is shown only when the account's notice flag is 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginSuccessListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginSuccessListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The session is used without a null check, so it must exist when this button is pressed.
        activity.app.tradeSession.setHandler(activity.loginHandler);
        activity.app.tradeSession.procLock();

        activity.app.tradeLoginDone = true;
        activity.app.tradeLoginDone = true;
        activity.app.mainTabHost.changeToTrade();

        if (activity.app.accountData.noticeFlag == 1) {
            activity.showTradeNotice();
        }
    }
}
