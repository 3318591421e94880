/*
 * Dialog button handler that closes the trade session connection of the owning keep-list screen's
 * app on any button, ignoring which one was pressed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepListCancelListener implements DialogInterface.OnClickListener {
    final TradeKeep_HVList_Base keepListBase;

    KeepListCancelListener(TradeKeep_HVList_Base base) {
        super();
        this.keepListBase = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.keepListBase.app.tradeSession.closeConnect();
        return;
    }
}
