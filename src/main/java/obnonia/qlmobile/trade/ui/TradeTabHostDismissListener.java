/*
 * When a dialog is dismissed, puts the tab host's floating view back on the window if it exists
 * and isn't already shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabHostDismissListener implements DialogInterface.OnDismissListener {

    final TradeTabHost_Trade tabHost;

    TradeTabHostDismissListener(TradeTabHost_Trade tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (tabHost.floatView != null && !tabHost.floatView.isShown()) {
            tabHost.floatView.addToWindow();
        }
    }
}
