/*
 * Dialog button listener with an empty click handler; it stores the TradeIPO_Buy it is built with
 * and nothing more.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoBuyNoOpClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    IpoBuyNoOpClickListener(TradeIPO_Buy buy)
    {
        ipoBuy = buy;
    }
}
