/*
 * Dialog button handler that closes the app's trade session connection when a session exists; with
 * no session the press does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginCancelListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginCancelListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.app.tradeSession != null) {
            activity.app.tradeSession.closeConnect();
        }
    }
}
