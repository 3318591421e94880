/*
 * Handles data replies for TradeYLXXXGActivity. For what 200, arg1 210 and 211 each move the
 * DataTable to its first row and hand it to the matching activity method before closing progress.
 * After 211, the activity also reloads its data through loadData.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import app.model.DataTable;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;

class YlxxxgHandler extends BaseMessageHandler {
    final TradeYLXXXGActivity activity;

    YlxxxgHandler(TradeYLXXXGActivity tradeYLXXXGActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = tradeYLXXXGActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            DataTable dataTable;
            if (msg.arg1 == 210) {
                dataTable = (DataTable) msg.obj;
                dataTable.firstRow();
                this.activity.onRequest210Result(dataTable);
                this.activity.closeProgress();
            } else if (msg.arg1 == 211) {
                dataTable = (DataTable) msg.obj;
                dataTable.firstRow();
                this.activity.onRequest211Result(dataTable);
                this.activity.loadData();
                this.activity.closeProgress();
            }
        }
        // Runs for every message, including 200, so BaseMessageHandler sees replies too.
        super.handleMessage(msg);
    }
}
