/*
 * Negative button handler for the ZJHK confirm dialog; its click does nothing, so the dialog
 * closes without sending the order.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class ZjhkCancelListener implements DialogInterface.OnClickListener {
    final ZjhkSubmitListener submitListener;

    ZjhkCancelListener(ZjhkSubmitListener zjhkSubmitListener) {
        this.submitListener = zjhkSubmitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
