/*
 * Dialog button handler with an empty body, so a press adds no action beyond what the dialog
 * itself does.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginNoopClickListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginNoopClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
