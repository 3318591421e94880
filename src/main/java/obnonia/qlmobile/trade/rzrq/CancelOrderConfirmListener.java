package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * Confirm button of the cancel dialog. It hands the cancellation to the owner's sendCancelRequest().
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderConfirmListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sendCancelRequest();
    }
}
