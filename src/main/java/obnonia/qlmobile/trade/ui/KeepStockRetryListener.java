/*
 * Dialog-button handler that moves the app to the login view via the main tab host; the dialog and
 * button index are not read.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockRetryListener implements DialogInterface.OnClickListener {
    final Layout_Trade_Keep_Stock owner;

    KeepStockRetryListener(final Layout_Trade_Keep_Stock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.app.mainTabHost.changeToLoginView();
    }
}
