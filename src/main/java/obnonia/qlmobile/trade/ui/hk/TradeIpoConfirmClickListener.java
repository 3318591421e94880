/*
 * Confirm-button listener that sets pendingRemove, clears app.tradeNotRequestFlag, then calls
 * loadTradeConfig before sendRequest(1), in that order, on its TradeIPO_Applied owner.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIpoConfirmClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_Applied owner;

    TradeIpoConfirmClickListener(TradeIPO_Applied owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.pendingRemove = true;
        owner.app.tradeNotRequestFlag = false;
        owner.loadTradeConfig();
        owner.sendRequest(1);
    }
}
