/*
 * Dialog button handler for RZRQTradeActivity whose click does nothing, so the dialog's own
 * dismissal is the only effect.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class RzrqCancelListener implements DialogInterface.OnClickListener {
    final RZRQTradeActivity activity;

    RzrqCancelListener(RZRQTradeActivity rZRQTradeActivity) {
        this.activity = rZRQTradeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
