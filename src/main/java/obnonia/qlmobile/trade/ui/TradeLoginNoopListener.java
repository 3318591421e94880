/*
 * Dialog button handler with an empty body, so a press adds no action beyond what the dialog
 * itself does.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginNoopListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginNoopListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Do nothing.
    }
}
