/*
 * Confirm button of the cancel dialog: it sets owner.cancelPending, clears the app-wide
 * tradeNotRequestFlag, and only after both calls sendRequest.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderOkListener implements DialogInterface.OnClickListener {
    final SH_TradeBuySell_CancelOrder owner;
    CancelOrderOkListener(SH_TradeBuySell_CancelOrder owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.cancelPending = true;
        owner.app.tradeNotRequestFlag = false;
        owner.sendRequest();
    }
}
