package obnonia.qlmobile.trade.rzrq;

import android.view.View;

/**
 * Forwards the clicked view so clickTab can act on the button pressed.
 */
class SpecMoreClickListener implements View.OnClickListener
{
    final RR_TradeBuySellSpecActivity owner;

    SpecMoreClickListener(final RR_TradeBuySellSpecActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        owner.clickTab(v);
    }
}
