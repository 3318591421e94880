/*
 * Click listener that only calls showDialog(2) on the query screen, the dialog paired with
 * QueryShowDialogOneClick's 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QueryShowDialogTwoClick implements View.OnClickListener {
    QueryShowDialogTwoClick(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onClick(View v) {
        query.showDialog(2);
    }
}
