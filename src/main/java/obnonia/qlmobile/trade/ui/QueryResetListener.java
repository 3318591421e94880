/*
 * Resets the query page by clearing the app's no-request flag, setting startPos back to 0,
 * reloading the query configuration and sending a request with argument 1.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 重置事件监听.
 */
class QueryResetListener implements View.OnClickListener {

    final Layout_Trade_Query queryActivity;

    QueryResetListener(Layout_Trade_Query queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(View view) {
        queryActivity.app.tradeNotRequestFlag = false;
        queryActivity.startPos = 0;
        queryActivity.loadQueryConfig();
        queryActivity.sendRequest(1);
    }
}
