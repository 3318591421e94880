/*
 * Click handler that asks the query activity to show its dialog with id 1 through showDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 显示对话框1监听.
 */
class TradeQueryDialogOneListener implements View.OnClickListener {

    final TradeQueryActivity_Base queryActivity;

    TradeQueryDialogOneListener(TradeQueryActivity_Base queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void onClick(final View v) {
        queryActivity.showDialog(1);
    }
}
