package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;

/**
 * Remembers the chosen subtitle button index as the default tab before switching to it.
 */
class SubTitleSelectListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener
{
    final RR_TradeBuySellActivity owner;

    SubTitleSelectListener(final RR_TradeBuySellActivity param)
    {
        owner = param;
    }

    @Override
    public void onButtonChanged(final View paramView, final int paramInt1, final int paramInt2, final String paramString)
    {
        owner.defaultTab = paramInt2;
        owner.handleTabClick(paramInt2);
    }
}
