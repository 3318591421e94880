/*
 * Dialog button listener that shuts the application down from SH_TradeBuySellSpecActivity: it
 * closes the shared trade session's connection if one exists, finishes the activity, then ends the
 * whole process.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

import trade.request.TradeSession;

class BuySellSpecExitListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySellSpecActivity activity;

    BuySellSpecExitListener(SH_TradeBuySellSpecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSession ts2 = activity.app.tradeSession;
        // tradeSession can be null, and closing is then skipped rather than called on a missing
        // session.
        if (ts2 != null)
            ts2.closeConnect();
        activity.finish();
        // System.exit(0) ends the entire process, not just this activity, so it is the last step
        // here.
        System.exit(0);
    }
}
