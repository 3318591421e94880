/*
 * Serves as a cancel-order dialog button whose click needs no work of its own; the dialog's
 * built-in button handling closes it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class HgtCancelOrderNoopClickListener implements DialogInterface.OnClickListener {

    HgtCancelOrderNoopClickListener(HGT_TradeBuySell_CancelOrder parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
    }

    final HGT_TradeBuySell_CancelOrder owner;
}
