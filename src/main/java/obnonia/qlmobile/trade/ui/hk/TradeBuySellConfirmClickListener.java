/*
 * Sets passwordPrompted on click. TradeBuySellDismissListener reads and clears that flag when the
 * dialog closes, then checks the password.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeBuySellConfirmClickListener implements DialogInterface.OnClickListener {

    final TradeBuySell_Base buySell;

    TradeBuySellConfirmClickListener(TradeBuySell_Base tradebuysell_base) {

        buySell = tradebuysell_base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        buySell.passwordPrompted = true;
    }
}
