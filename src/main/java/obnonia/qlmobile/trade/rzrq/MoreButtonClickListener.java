/*
 * Click handler that opens a query with argument 1. It uses the app's rzrqTradeActivity through
 * showDebtQuery when that is set, otherwise rzrqTabHost's openCollateralQuery. With neither
 * present the click does nothing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MoreButtonClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHQ owner;

    MoreButtonClickListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        if (owner.app.rzrqTradeActivity != null)
        {
            Logger.logDebug("RR_TradeBuySell_ZJHQ", "m_button_more_code_Listener--->mMyApp.mRR_TradeBuySellActivity");
            owner.app.rzrqTradeActivity.showDebtQuery(1);
            return;
        }
        if (owner.app.rzrqTabHost == null)
            return;
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
        owner.app.rzrqTabHost.openCollateralQuery(1);
    }
}
