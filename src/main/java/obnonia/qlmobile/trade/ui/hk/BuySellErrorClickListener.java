/*
 * Ignores the pressed button's index and sends the main tab host back to the login view, like
 * BuySellDialogClickListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class BuySellErrorClickListener implements DialogInterface.OnClickListener {

    BuySellErrorClickListener(TradeBuySell_Base parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        owner.app.mainTabHost.changeToLoginView();
    }

    final TradeBuySell_Base owner;
}
