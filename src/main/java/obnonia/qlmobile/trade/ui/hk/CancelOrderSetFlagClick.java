/*
 * Dialog button listener that only sets fromNotice to true on the cancel-order screen. Nothing in
 * this handler ever sets it back to false.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderSetFlagClick implements DialogInterface.OnClickListener {

    CancelOrderSetFlagClick(TradeBuySell_CancelOrder tradeBuySell_cancelOrder) {
        this.order = tradeBuySell_cancelOrder;
    }

    private final TradeBuySell_CancelOrder order;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.order.fromNotice = true;
    }
}
