/*
 * Click handler that ignores the clicked view and clears the owner's inputs through clearInputs.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHQ owner;

    RefreshClickListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        owner.clearInputs();
    }
}
