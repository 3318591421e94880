/*
 * Main-thread handler for a trade query activity that routes session and UI messages to it by what
 * code. Data replies go through only when arg1 equals the activity's current msgId. Codes 201–204
 * and 210 map to their own activity handlers, and 212 closes the connection and finishes the
 * screen.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class TradeQueryHandler extends Handler {
    final TradeQueryActivity_Base queryActivity;

    TradeQueryHandler(TradeQueryActivity_Base base) {
        super();
        this.queryActivity = base;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200: {
                // Replies tagged with an older request id, for example arg1 5 when msgId is 6, are
                // dropped silently so a late answer cannot overwrite newer data.
                if (message.arg1 == this.queryActivity.msgId) {
                    this.queryActivity.handleData(message);
                }
                break;
            }
            case 201: {
                this.queryActivity.handleError(message);
                break;
            }
            case 202: {
                this.queryActivity.handleLock(message);
                break;
            }
            case 203: {
                this.queryActivity.handleTimeout(message);
                break;
            }
            case 204: {
                this.queryActivity.handleDisconnect(message);
                break;
            }
            case 210: {
                this.queryActivity.handleMessage(message);
                break;
            }
            case 212: {
                this.queryActivity.app.tradeSession.closeConnect();
                this.queryActivity.finish();
                break;
            }
        }

        // Called after the switch for every code, including codes with no case.
        super.handleMessage(message);
        return;
    }
}
