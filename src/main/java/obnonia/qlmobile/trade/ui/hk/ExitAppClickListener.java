/*
 * Dialog handler that shuts the app down: it closes the trade session connection if one exists,
 * finishes the owning activity, then ends the process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class ExitAppClickListener implements DialogInterface.OnClickListener {

    ExitAppClickListener(TradeBuySellActivity parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        TradeSession tradeSession = owner.app.tradeSession;
        if(tradeSession != null)
            tradeSession.closeConnect();
        owner.finish();
        System.exit(0);
    }

    final TradeBuySellActivity owner;
}
