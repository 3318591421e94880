package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectListener implements AdapterView.OnItemSelectedListener
{
    final RR_TradeBuySell_ZJHQ owner;

    TradeTypeSelectListener(final RR_TradeBuySell_ZJHQ param)
    {
        owner = param;
    }

    @Override
    public void onItemSelected(final AdapterView<?> paramAdapterView, final View paramView, final int paramInt, final long paramLong)
    {
        // Spinner positions start at 0, but defaultCount counts from 1, so the first item gives 1.
        // When nothing is selected, the value is left unchanged.
        int i = paramInt + 1;
        owner.defaultCount = i;
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "mTradeTypeValue = " + owner.defaultCount + ", " + paramInt);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> paramAdapterView)
    {
    }
}
