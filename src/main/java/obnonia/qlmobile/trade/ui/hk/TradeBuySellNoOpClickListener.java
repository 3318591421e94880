/*
 * Dialog button listener that does nothing on click, so its button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellNoOpClickListener implements DialogInterface.OnClickListener {

    final TradeBuySell_Base buySell;

    TradeBuySellNoOpClickListener(TradeBuySell_Base tradebuysell_base) {

        buySell = tradebuysell_base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
