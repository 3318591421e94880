/*
 * Dialog button handler that, whichever button is pressed, sends the app's main tab host back to
 * the login view through the holding list's app reference.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepRetryListener implements android.content.DialogInterface.OnClickListener {
    final TradeKeep_HVList_Base keepList;

    KeepRetryListener(obnonia.qlmobile.trade.ui.TradeKeep_HVList_Base keep) {
        this.keepList = keep;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.keepList.app.mainTabHost.changeToLoginView();
    }

}
