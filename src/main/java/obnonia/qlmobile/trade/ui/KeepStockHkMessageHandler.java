/*
 * Routes messages for Layout_Trade_Keep_Stock_HK to its callbacks by code: 200 data, 201 error,
 * 202 lock, 203 timeout, 204 disconnect, and 210 opens the detail view, each run on the thread of
 * this handler's looper.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepStockHkMessageHandler extends Handler {
    final Layout_Trade_Keep_Stock_HK owner;

    KeepStockHkMessageHandler(final Layout_Trade_Keep_Stock_HK owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 200: {
                this.owner.handleDataMessage(msg);
                break;
            }
            case 201: {
                this.owner.handleErrorMessage(msg);
                break;
            }
            case 202: {
                this.owner.handleLockMessage(msg);
                break;
            }
            case 203: {
                this.owner.handleTimeoutMessage(msg);
                break;
            }
            case 204: {
                this.owner.handleDisconnectMessage(msg);
                break;
            }
            case 210: {
                this.owner.openDetail(msg);
                break;
            }
        }
        // Reached for every code, matched or not; unmatched codes get no owner callback.
        super.handleMessage(msg);
    }
}
