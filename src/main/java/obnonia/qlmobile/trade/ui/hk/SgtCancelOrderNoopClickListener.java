/*
 * Dialog click listener whose onClick is empty; the SGT_TradeBuySell_CancelOrder owner it holds is
 * never used inside it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SgtCancelOrderNoopClickListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_CancelOrder owner;

    SgtCancelOrderNoopClickListener(SGT_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
