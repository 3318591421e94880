/*
 * Dialog button listener whose click does nothing; it only holds the TradeBuySellMessageHandler
 * passed to its constructor.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ConfirmNoOpClickListener implements DialogInterface.OnClickListener {
    final TradeBuySellMessageHandler handler;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    ConfirmNoOpClickListener(TradeBuySellMessageHandler messageHandler)
    {
        handler = messageHandler;
    }
}
