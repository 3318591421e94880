/*
 * Dialog button listener for TradeIPO_Buy; a click switches the app's main tab host to the login
 * view and does nothing else.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoBuyOkListener implements DialogInterface.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        ipoBuy.app.mainTabHost.changeToLoginView();
    }

    IpoBuyOkListener(TradeIPO_Buy buy)
    {
        ipoBuy = buy;
    }
}
