/*
 * Confirm handler for the clear-watchlist prompt: it clears the stored stocks through the app,
 * then logs out through the login activity that its owner holds.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ClearWatchlistConfirmListener implements DialogInterface.OnClickListener {
    final SystemLoginClearWatchlistDialog owner;

    ClearWatchlistConfirmListener(SystemLoginClearWatchlistDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.app.clearMyStocks();
        owner.activity.logout();
    }
}
