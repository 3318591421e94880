package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class CancelOrderRetryListener implements DialogInterface.OnClickListener {

    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderRetryListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both password flags are set before retry(), so the retried request already sees them.
        owner.skipPasswordCheck = true;
        owner.app.needPasswordCheck = false;
        owner.retry();
    }
}
