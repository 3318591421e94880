/*
 * Click handler that opens the query screen on the app's rzrqTabHost with the owner's functionId
 * and the queryId from its queryConfig. It does nothing when that tab host is absent.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class QueryClickListener implements View.OnClickListener
{
    final RR_TradeBuySell_ZJHQ owner;

    QueryClickListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        if (owner.app.rzrqTabHost == null)
            return;
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "m_btn_query_Listener--->type = " + owner.functionId + ", query_id = " + owner.queryConfig.queryId);
        owner.app.rzrqTabHost.openQuery(owner.functionId, owner.queryConfig.queryId);
    }
}
