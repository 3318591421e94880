/*
 * Listener that holds the stock info activity and declares no methods of its own.
 */
package obnonia.qlmobile.ui;

import app.callback.CallbackHolder;

class StockInfoCallback implements CallbackHolder.Listener {
    final StockInfoActivity activity;

    StockInfoCallback(StockInfoActivity activity) {
        this.activity = activity;
    }
}
