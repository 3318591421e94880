/*
 * Exit confirmation handler: it closes the trade session's connection if one exists, finishes the
 * activity, then ends the process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class SgtExitConfirmClick implements DialogInterface.OnClickListener {
    SgtExitConfirmClick(SGT_TradeBuySellActivity sgt_tradeBuySellActivity) {
        this.activity = sgt_tradeBuySellActivity;
    }

    private final SGT_TradeBuySellActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSession tradeSession = this.activity.app.tradeSession;
        // A null session is skipped, but the activity still finishes and the process still exits.
        if (tradeSession != null) {
            tradeSession.closeConnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}
