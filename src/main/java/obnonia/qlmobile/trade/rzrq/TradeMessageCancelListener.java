/*
 * Dialog button handler tied to a TradeMessageHandler; its click does nothing, so only the
 * dialog's own dismissal happens.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class TradeMessageCancelListener implements DialogInterface.OnClickListener {
    final TradeMessageHandler messageHandler;

    TradeMessageCancelListener(TradeMessageHandler tradeMessageHandler) {
        this.messageHandler = tradeMessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
