/*
 * Dialog button listener that sends the user back to the login view through the app's main tab
 * host, whichever button is pressed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellCloseClickListener implements DialogInterface.OnClickListener {

    final TradeBuySell_Base buySell;

    TradeBuySellCloseClickListener(TradeBuySell_Base tradebuysell_base) {

        buySell = tradebuysell_base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        buySell.app.mainTabHost.changeToLoginView();
    }
}
