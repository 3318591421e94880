/*
 * Exit handler for TradeQueryActivity: it closes the trade session connection when one exists,
 * finishes the activity and then ends the whole process with System.exit(0), ignoring the button
 * index.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class TradeQueryExitClickListener implements DialogInterface.OnClickListener {

    TradeQueryExitClickListener(TradeQueryActivity parent)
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

    final TradeQueryActivity owner;
}
