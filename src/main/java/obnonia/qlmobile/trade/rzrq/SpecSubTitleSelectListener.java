package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.trade.ui.Ctrl_Trade_SubTitle;

/**
 * Stores the chosen index as defaultPage before procClickTab runs, so the page sees the new index.
 */
class SpecSubTitleSelectListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener
{
    final RR_TradeBuySellSpecActivity owner;

    SpecSubTitleSelectListener(final RR_TradeBuySellSpecActivity param)
    {
        owner = param;
    }

    @Override
    public void onButtonChanged(final View paramView, final int paramInt1, final int paramInt2, final String paramString)
    {
        owner.defaultPage = paramInt2;
        owner.procClickTab(paramInt2);
    }
}
