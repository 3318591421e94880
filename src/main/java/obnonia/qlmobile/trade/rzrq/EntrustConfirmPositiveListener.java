/*
 * Confirm button of the entrust dialog. It reaches the trade screen through the click listener's
 * owner field and sends the order with sendRequest(0).
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class EntrustConfirmPositiveListener implements DialogInterface.OnClickListener {

    final EntrustConfirmClickListener owner;

    EntrustConfirmPositiveListener(final EntrustConfirmClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.sendRequest(0);
    }
}
