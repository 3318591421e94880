/*
 * Dismisses the dialog and then calls cancelRequest on TradeLoginActivity; the button index is
 * ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginRetryDialogListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    LoginRetryDialogListener(TradeLoginActivity tradeLoginActivity) {
        this.activity = tradeLoginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.cancelRequest();
    }
}
