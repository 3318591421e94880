/*
 * Requests today's orders for the owner's functionId, with a query id chosen by queryColumn:
 * queryIdPt2xy when it is 1, queryIdXy2pt otherwise.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class QueryIdClickListener implements View.OnClickListener {

    final RR_TradeBuySell_DBPHZ owner;

    QueryIdClickListener(final RR_TradeBuySell_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        int query_id;

        // Without a trade session the click does nothing at all.
        if (owner.app.tradeSession != null) {
            if (owner.queryColumn == 1) {
                query_id = owner.rzrqQueryTag.queryIdPt2xy;
            } else {
                query_id = owner.rzrqQueryTag.queryIdXy2pt;

            }
            Logger.logDebug("RR_TradeBuySell_DBPHZ",
                    "m_btn_query_Listener--->type = "
                            + owner.functionId + ", query_id = "
                            + query_id);

            owner.app.tradeSession.queryTodayOrders(owner.functionId, query_id);

        }
    }
}
