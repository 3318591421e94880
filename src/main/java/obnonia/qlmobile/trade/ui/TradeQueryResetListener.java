/*
 * Resets the query activity by clearing the app's no-request flag, setting startPos back to 0,
 * reloading its configuration and sending a request with argument 1.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 重置按钮监听.
 */
class TradeQueryResetListener implements View.OnClickListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryResetListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(View view) {
        queryActivity.app.tradeNotRequestFlag = false;
        queryActivity.startPos = 0;
        queryActivity.loadConfig();
        queryActivity.sendRequest(1);
    }

}
