/*
 * Dialog button listener that switches to the login view through
 * app.mainTabHost.changeToLoginView, whatever button index arrives.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIpoRetryClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_Applied owner;

    TradeIpoRetryClickListener(TradeIPO_Applied owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.app.mainTabHost.changeToLoginView();
    }
}
