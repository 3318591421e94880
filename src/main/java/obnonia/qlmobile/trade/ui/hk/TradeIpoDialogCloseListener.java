/*
 * Dialog button listener that switches the app's main tab host back to the login view on any
 * button press.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIpoDialogCloseListener implements DialogInterface.OnClickListener {

    final TradeIPO_Appliable ipoView;

    TradeIpoDialogCloseListener(TradeIPO_Appliable tradeipo_appliable) {

        ipoView = tradeipo_appliable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ipoView.app.mainTabHost.changeToLoginView();
    }
}
