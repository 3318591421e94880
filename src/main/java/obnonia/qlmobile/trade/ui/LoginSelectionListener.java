/*
 * Stores the clicked dialog item index, as passed in which, in
 * TradeLoginActivity.selectAccountIndex; nothing else happens on the click.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginSelectionListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity owner;

    LoginSelectionListener(final TradeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.selectAccountIndex = which;
    }
}
