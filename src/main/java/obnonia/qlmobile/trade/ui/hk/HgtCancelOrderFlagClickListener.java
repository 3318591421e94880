package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Marks the cancel dialog as cancelling; the dismiss listener acts on this flag.
 */
class HgtCancelOrderFlagClickListener implements DialogInterface.OnClickListener {

    HgtCancelOrderFlagClickListener(HGT_TradeBuySell_CancelOrder parent)
    {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.cancelling = true;
    }

    final HGT_TradeBuySell_CancelOrder owner;
}
