/*
 * Opens System_LoginActivity from TradeLoginActivity on a tap. The trade login screen is not
 * finished, so it stays on the back stack.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.ui.System_LoginActivity;

class LoginSystemClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    LoginSystemClickListener(TradeLoginActivity tradeLoginActivity) {
        this.activity = tradeLoginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, System_LoginActivity.class));
    }
}
