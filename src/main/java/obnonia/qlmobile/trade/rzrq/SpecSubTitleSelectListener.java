package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;

/**
 * Stores the chosen index as defaultPage before procClickTab runs, so the page sees the new index.
 */
class SpecSubTitleSelectListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener
{
    final RR_TradeBuySellSpecActivity owner;

    SpecSubTitleSelectListener(final RR_TradeBuySellSpecActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonChanged(final View v, final int tag, final int id, final String text)
    {
        owner.defaultPage = id;
        owner.procClickTab(id);
    }
}
