package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * A button with no action; the dialog is still dismissed on click.
 */
class CancelOrderNoOpClickListener implements DialogInterface.OnClickListener {
    final SGT_TradeBuySell_CancelOrder cancelOrder;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    CancelOrderNoOpClickListener(SGT_TradeBuySell_CancelOrder order)
    {
        cancelOrder = order;
    }
}
