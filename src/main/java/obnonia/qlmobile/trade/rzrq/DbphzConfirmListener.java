/*
 * Positive button handler for the DBPHZ confirm dialog; it reaches the page through the submit
 * listener and calls sendRequest with 0.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class DbphzConfirmListener implements DialogInterface.OnClickListener {
    final DbphzSubmitListener submitListener;

    DbphzConfirmListener(DbphzSubmitListener dbphzSubmitListener) {
        this.submitListener = dbphzSubmitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.submitListener.page.sendRequest(0);
    }
}
