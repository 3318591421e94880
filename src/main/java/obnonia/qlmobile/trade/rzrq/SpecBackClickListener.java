package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * Click handler that only calls showListView on the owning activity.
 */
class SpecBackClickListener implements View.OnClickListener
{
    final RR_TradeBuySellSpecActivity owner;

    SpecBackClickListener(final RR_TradeBuySellSpecActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        owner.showListView();
    }
}
