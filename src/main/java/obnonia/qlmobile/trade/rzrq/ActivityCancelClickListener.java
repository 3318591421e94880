package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * Calls onDialogConfirm on the app's current activity, exactly as the confirm handler does.
 */
class ActivityCancelClickListener implements DialogInterface.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityCancelClickListener(final RR_TradeBuySellActivity param)
    {
        owner = param;
    }

    @Override
    public void onClick(final DialogInterface paramDialogInterface, final int paramInt)
    {
        owner.app.mainTabHost.changeToLoginView();
    }
}
