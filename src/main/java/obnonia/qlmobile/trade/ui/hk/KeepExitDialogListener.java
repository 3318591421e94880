/*
 * Exit button of a dialog on the TradeKeepActivity screen: it closes the trade session's
 * connection if there is one, finishes the activity and terminates the process with
 * System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

class KeepExitDialogListener implements DialogInterface.OnClickListener {
    final TradeKeepActivity owner;

    KeepExitDialogListener(TradeKeepActivity tradeKeep) {
        owner = tradeKeep;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        TradeSession session = owner.app.tradeSession;
        if (session != null) {
            session.closeConnect();
        }
        owner.finish();
        System.exit(0);
    }

}
