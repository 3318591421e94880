/*
 * Spinner listener that stores the one-based position of the chosen item in the owner's
 * defaultCount, so position 0 becomes 1 and position 2 becomes 3. Clearing the selection leaves
 * the value unchanged.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectListener implements AdapterView.OnItemSelectedListener
{
    final RR_TradeBuySell_ZJHQ owner;

    TradeTypeSelectListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        int i = position + 1;
        owner.defaultCount = i;
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "mTradeTypeValue = " + owner.defaultCount + ", " + position);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent)
    {
    }
}
