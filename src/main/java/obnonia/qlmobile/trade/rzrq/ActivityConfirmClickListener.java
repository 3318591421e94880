package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

/**
 * Dialog button handler that forwards to onDialogConfirm of the activity the app marks as current.
 */
class ActivityConfirmClickListener implements DialogInterface.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityConfirmClickListener(final RR_TradeBuySellActivity param)
    {
        owner = param;
    }

    @Override
    public void onClick(final DialogInterface paramDialogInterface, final int paramInt)
    {
        owner.app.mainTabHost.changeToLoginView();
    }
}
