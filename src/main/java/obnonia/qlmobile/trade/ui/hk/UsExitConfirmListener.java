/*
 * Dialog button that exits the app. It closes the trade session's connection if one exists,
 * finishes the US trade activity and then ends the process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class UsExitConfirmListener implements DialogInterface.OnClickListener {
    final US_TradeBuySellActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        TradeSession tradesession = activity.app.tradeSession;
        if(tradesession != null)
            tradesession.closeConnect();
        activity.finish();
        System.exit(0);
    }

    UsExitConfirmListener(US_TradeBuySellActivity tradeActivity)
    {
        activity = tradeActivity;
    }
}
