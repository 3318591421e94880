package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Unlike UsCancelOrderFlagClickListener, this leaves confirmed untouched, so dismissing skips the
 * password step.
 */
class CancelOrderNoOpListener implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;
    CancelOrderNoOpListener(final US_TradeBuySell_CancelOrder cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
