/*
 * Dialog-button handler that finishes TradeTSActivity and then switches the app's main tab host to
 * the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSCloseListener implements DialogInterface.OnClickListener {
    final TradeTSActivity owner;

    TradeTSCloseListener(final TradeTSActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.finish();
        this.owner.app.mainTabHost.changeToLoginView();
    }
}
