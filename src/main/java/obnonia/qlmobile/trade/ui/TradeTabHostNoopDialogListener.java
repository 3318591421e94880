package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Does nothing, for dialog buttons that need a listener but no action.
 */
class TradeTabHostNoopDialogListener implements DialogInterface.OnClickListener {

    final TradeTabHost_Trade tabHost;

    TradeTabHostNoopDialogListener(TradeTabHost_Trade tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
