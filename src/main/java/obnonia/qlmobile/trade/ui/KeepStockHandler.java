/*
 * Calls updateProfitLoss on the layout when a message with what 100 arrives, logging its two
 * arguments, but only once the app holds at least one quote record.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class KeepStockHandler extends Handler {
    final Layout_Trade_Keep_Stock_HK layout;

    KeepStockHandler(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk) {
        layout = layout_trade_keep_stock_hk;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 100) {
            Logger.logInfo("------mHqHandler[" + msg.arg2 + ","
                    + msg.arg1 + "]---------");

            if (layout.app.getQuoteRecords().size() >= 1) {
                layout.updateProfitLoss();
            }
        }
    }
}
