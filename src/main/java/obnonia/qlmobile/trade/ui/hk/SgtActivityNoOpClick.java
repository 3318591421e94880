/*
 * Dialog button listener for SGT_TradeBuySellActivity. Its click is empty, so pressing that button
 * changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SgtActivityNoOpClick implements DialogInterface.OnClickListener {
    SgtActivityNoOpClick(SGT_TradeBuySellActivity sgt_tradeBuySellActivity) {
        this.activity = sgt_tradeBuySellActivity;
    }

    private final SGT_TradeBuySellActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
