/*
 * Click handler that ignores the clicked view and asks the owning activity to show its list page.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ActivityRefreshClickListener implements View.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityRefreshClickListener(final RR_TradeBuySellActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        owner.showListPage();
    }
}
