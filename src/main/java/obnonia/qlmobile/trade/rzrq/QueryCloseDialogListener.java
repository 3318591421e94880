/*
 * Handles a dialog button for RR_TradeQueryActivity by switching the app's main tab host to the
 * login view, whatever button index is passed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class QueryCloseDialogListener implements DialogInterface.OnClickListener {
    final RR_TradeQueryActivity activity;

    QueryCloseDialogListener(RR_TradeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.app.mainTabHost.changeToLoginView();
    }
}
