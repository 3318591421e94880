/*
 * Dialog button handler that ends the app from RZRQTradeActivity: it closes the trade session
 * connection when one is present, finishes the activity, and exits the process.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

import trade.request.TradeSession;

class RzrqExitListener implements DialogInterface.OnClickListener {
    final RZRQTradeActivity activity;

    RzrqExitListener(RZRQTradeActivity rZRQTradeActivity) {
        this.activity = rZRQTradeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSession m_tradeSession = this.activity.app.tradeSession;
        if (m_tradeSession != null) {
            m_tradeSession.closeConnect();
        }
        this.activity.finish();
        System.exit(0);
    }
}
