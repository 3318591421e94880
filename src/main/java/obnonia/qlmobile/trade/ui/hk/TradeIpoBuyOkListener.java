/*
 * Dialog OK listener for the subscription screen; clicking it sends the main tab host to the login
 * view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * module: 交易认购OK
 */

class TradeIpoBuyOkListener implements DialogInterface.OnClickListener {
    final TradeIPO_Buy owner;

    TradeIpoBuyOkListener(TradeIPO_Buy buy) {
        owner = buy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.app.mainTabHost.changeToLoginView();
    }
}
