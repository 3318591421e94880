/*
 * Negative button of the entrust confirmation dialog. Clicking it sends no order and leaves the
 * entered fields as they are.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class EntrustConfirmCancelListener implements DialogInterface.OnClickListener {

    final EntrustConfirmClickListener owner;

    EntrustConfirmCancelListener(final EntrustConfirmClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
