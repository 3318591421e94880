/*
 * Dialog button handler whose body is empty, so pressing it adds no action beyond what the dialog
 * itself does.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginNoopConfirmListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginNoopConfirmListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
