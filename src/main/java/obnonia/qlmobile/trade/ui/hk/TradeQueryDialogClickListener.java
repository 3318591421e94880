/*
 * Dialog button listener that returns the user to the login view through the app's main tab host,
 * whichever button is pressed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeQueryDialogClickListener implements DialogInterface.OnClickListener {

    final TradeQueryActivity activity;

    TradeQueryDialogClickListener(TradeQueryActivity tradequeryactivity) {

        activity = tradequeryactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.mainTabHost.changeToLoginView();
    }
}
