/*
 * Dialog-button handler that switches the application's main tab host to the login view, ignoring
 * which button or dialog fired it.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockReloadListener implements DialogInterface.OnClickListener {
    final Layout_Trade_Keep_Stock owner;

    KeepStockReloadListener(final Layout_Trade_Keep_Stock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.app.mainTabHost.changeToLoginView();
    }
}
