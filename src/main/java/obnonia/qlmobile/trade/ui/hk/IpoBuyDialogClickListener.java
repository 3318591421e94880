/*
 * Dialog button listener for an IPO buy screen: a click sends a modify request when isModify is
 * set, otherwise a new order request.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoBuyDialogClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    IpoBuyDialogClickListener(TradeIPO_Buy buy) {
        ipoBuy = buy;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (ipoBuy.isModify) {
            ipoBuy.sendModifyRequest();
        } else {
            ipoBuy.sendOrderRequest();
        }
    }
}
