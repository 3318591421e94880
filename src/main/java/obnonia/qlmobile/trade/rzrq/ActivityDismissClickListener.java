package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * Also routes to onDialogConfirm on the current activity, so all three dialog buttons behave
 * alike.
 */
class ActivityDismissClickListener implements DialogInterface.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityDismissClickListener(final RR_TradeBuySellActivity param)
    {
        owner = param;
    }

    @Override
    public void onClick(final DialogInterface paramDialogInterface, final int paramInt)
    {
        owner.app.mainTabHost.changeToLoginView();
    }
}
