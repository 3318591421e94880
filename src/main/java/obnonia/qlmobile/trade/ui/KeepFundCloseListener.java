/*
 * Handles a dialog button for Layout_Trade_Keep_Fund by switching the app's main tab host to the
 * login view, whatever button index is passed.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepFundCloseListener implements DialogInterface.OnClickListener {
    final Layout_Trade_Keep_Fund keepFund;

    KeepFundCloseListener(Layout_Trade_Keep_Fund keepFund) {
        this.keepFund = keepFund;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.keepFund.app.mainTabHost.changeToLoginView();
    }
}
