/*
 * Dialog button listener for SH_TradeBuySellActivity whose onClick body is empty, so a press
 * triggers no action of its own.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellCancelListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySellActivity activity;

    BuySellCancelListener(SH_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
