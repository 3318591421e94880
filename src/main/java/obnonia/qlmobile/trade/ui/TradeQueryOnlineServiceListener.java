/*
 * Opens the online service screen from the query activity, but only when the app's qsdm value is
 * 109. For any other value the click does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.ui.OnlineServiceActivity;

/**
 * 在线服务监听.
 */
class TradeQueryOnlineServiceListener implements View.OnClickListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryOnlineServiceListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(View view) {
        if (queryActivity.app.qsdm == 109) {
            Intent openOnlineService
                    = new Intent(queryActivity, OnlineServiceActivity.class);
            queryActivity.startActivity(openOnlineService);
        }
    }
}
