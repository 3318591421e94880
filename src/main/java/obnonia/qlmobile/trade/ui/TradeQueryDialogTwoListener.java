/*
 * Click handler that asks the query activity to show its dialog with id 2 through showDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 显示对话框2监听.
 */
class TradeQueryDialogTwoListener implements View.OnClickListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryDialogTwoListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(final View v) {
        queryActivity.showDialog(2);
    }
}
