/*
 * Dialog-button handler that sends the user to the login view through the application's main tab
 * host, whichever button index was pressed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockRefreshListener implements DialogInterface.OnClickListener {
    final Layout_Trade_Keep_Stock owner;

    KeepStockRefreshListener(final Layout_Trade_Keep_Stock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.app.mainTabHost.changeToLoginView();
    }
}
