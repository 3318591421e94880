/*
 * Positive button handler for the ZJHK confirm dialog; it reaches the page through the submit
 * listener and calls sendOrder with 0.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class ZjhkConfirmListener implements DialogInterface.OnClickListener {
    final ZjhkSubmitListener submitListener;

    ZjhkConfirmListener(ZjhkSubmitListener zjhkSubmitListener) {
        this.submitListener = zjhkSubmitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.submitListener.page.sendOrder(0);
    }
}
