package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsCancelOrderFlagClickListener implements DialogInterface.OnClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;
    UsCancelOrderFlagClickListener(final US_TradeBuySell_CancelOrder cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // UsCancelOrderDismissListener reads this flag on dismiss and clears it before checking the
        // password.
        cancelOrder.cancelConfirmed = true;
    }
}
