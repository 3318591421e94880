package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class CancelOrderRetryListener implements DialogInterface.OnClickListener {

    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderRetryListener(final RR_TradeBuySell_CancelOrder_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both flags are set before sendRequest(), so the reloaded list drops the cancelled row.
        owner.pendingRemove = true;
        owner.app.tradeNotRequestFlag = false;
        owner.sendRequest();
    }
}
