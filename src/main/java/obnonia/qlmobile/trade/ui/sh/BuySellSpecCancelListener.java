/*
 * Dialog button listener for SH_TradeBuySellSpecActivity whose onClick body is empty, so a press
 * triggers no action of its own.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellSpecCancelListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySellSpecActivity activity;

    BuySellSpecCancelListener(SH_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
