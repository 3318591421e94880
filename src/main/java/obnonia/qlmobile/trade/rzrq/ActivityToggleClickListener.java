/*
 * Click handler that passes the clicked view to the owning activity's clickTab, so that method can
 * tell which control was pressed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ActivityToggleClickListener implements View.OnClickListener
{
    final RR_TradeBuySellActivity owner;

    ActivityToggleClickListener(final RR_TradeBuySellActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        owner.clickTab(v);
    }
}
