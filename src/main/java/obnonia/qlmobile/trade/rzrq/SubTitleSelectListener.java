package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;

/**
 * Remembers the chosen subtitle button index as the default tab before switching to it.
 */
class SubTitleSelectListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener
{
    final RR_TradeBuySellActivity owner;

    SubTitleSelectListener(final RR_TradeBuySellActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonChanged(final View v, final int tag, final int id, final String text)
    {
        owner.defaultTab = id;
        owner.handleTabClick(id);
    }
}
