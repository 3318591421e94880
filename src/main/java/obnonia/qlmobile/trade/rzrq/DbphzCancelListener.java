/*
 * Negative button handler for the DBPHZ confirm dialog; its click does nothing, so the dialog just
 * closes without sending.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class DbphzCancelListener implements DialogInterface.OnClickListener {
    final DbphzSubmitListener submitListener;

    DbphzCancelListener(DbphzSubmitListener dbphzSubmitListener) {
        this.submitListener = dbphzSubmitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
