/*
 * Dialog button handler that shuts the app down: it closes the shared trade session's connection
 * when one exists, finishes the activity, then ends the process.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import trade.request.TradeSession;

class ExitAppListener implements DialogInterface.OnClickListener {
    final FundTradeActivity activity;

    ExitAppListener(FundTradeActivity fundTradeActivity) {
        this.activity = fundTradeActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        TradeSession session = this.activity.app.tradeSession;
        if (session != null) {
            session.closeConnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}
