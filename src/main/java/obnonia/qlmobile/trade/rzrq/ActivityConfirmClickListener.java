/*
 * Dialog button handler that switches the app's main tab host to the login view, whichever button
 * was pressed and whatever dialog sent it.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class ActivityConfirmClickListener implements DialogInterface.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityConfirmClickListener(final RR_TradeBuySellActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        owner.app.mainTabHost.changeToLoginView();
    }
}
