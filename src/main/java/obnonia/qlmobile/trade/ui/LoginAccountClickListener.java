/*
 * Binds one account string to a click, so a tap passes it to checkVerificationInput on
 * TradeLoginActivity. The string is fixed when the listener is built.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class LoginAccountClickListener implements View.OnClickListener {
    private final String account;
    final TradeLoginActivity activity;

    LoginAccountClickListener(TradeLoginActivity tradeLoginActivity, String str) {
        this.activity = tradeLoginActivity;
        this.account = str;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkVerificationInput(this.account);
    }
}
