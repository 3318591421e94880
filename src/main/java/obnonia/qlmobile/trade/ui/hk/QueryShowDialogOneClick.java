/*
 * Click listener that only calls showDialog(1) on the query screen, the dialog paired with
 * QueryShowDialogTwoClick's 2.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class QueryShowDialogOneClick implements View.OnClickListener {
    QueryShowDialogOneClick(TradeQuery_Base tradeQuery_base) {
        this.query = tradeQuery_base;
    }

    private final TradeQuery_Base query;

    @Override
    public void onClick(View v) {
        query.showDialog(1);
    }
}
