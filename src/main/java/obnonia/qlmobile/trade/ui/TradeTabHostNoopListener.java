package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Does nothing, for dialog buttons that need a listener but no action.
 */
class TradeTabHostNoopListener implements DialogInterface.OnClickListener {

    final TradeTabHost_Trade tabHost;

    TradeTabHostNoopListener(TradeTabHost_Trade tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
