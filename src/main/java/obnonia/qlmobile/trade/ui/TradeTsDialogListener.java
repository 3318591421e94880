/*
 * Any dialog button press finishes the trade activity and then the app's main tab host activity,
 * in that order.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTsDialogListener implements DialogInterface.OnClickListener {
    final TradeTSActivity activity;

    TradeTsDialogListener(TradeTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        activity.finish();
        activity.app.mainTabHost.finish();
    }
}
