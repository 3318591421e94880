/*
 * Click handler that closes the query activity by calling its finish method.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 关闭按钮监听.
 */
class TradeQueryCloseListener implements View.OnClickListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryCloseListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(View v) {
        queryActivity.finish();
    }
}
