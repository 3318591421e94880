/*
 * Back-button listener that only calls finish on the query screen it was built with.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QueryBackClick implements View.OnClickListener {
    QueryBackClick(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onClick(View v) {
        query.finish();
    }
}
