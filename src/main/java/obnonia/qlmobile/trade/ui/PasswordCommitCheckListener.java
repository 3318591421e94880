/*
 * Keeps the app-wide passwordCommit flag in step with a check box and persists it under
 * checkbox_trade_setting_password_commit in the private trade_setting preferences.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import obnonia.qlmobile.tools.Logger;

class PasswordCommitCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TradeLoginActivity owner;

    PasswordCommitCheckListener(final TradeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The app field is set first because the saved value is read back from it.
        this.owner.app.passwordCommit = isChecked;
        Logger.logDebug("TradeLoginActivity", "showNoticeDlg->OnCheckedChange : password_commit = " + this.owner.app.passwordCommit);
        final SharedPreferences.Editor editor = this.owner.getSharedPreferences("trade_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("checkbox_trade_setting_password_commit", this.owner.app.passwordCommit);
        // commit writes synchronously on this thread before returning.
        editor.commit();
    }
}
