/*
 * Handler that dispatches messages by their what code to SH_TradeQuery_Base: 0xC8 delivers data,
 * 0xC9 to 0xCC go to the error, lock, timeout and disconnect handlers, and 0xD2 opens the detail
 * view.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class QueryBaseHandler extends Handler {
    final SH_TradeQuery_Base base;

    QueryBaseHandler(SH_TradeQuery_Base base) {
        this.base = base;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0xC8:
                // Data is applied only when arg1 equals the screen's current requestId, so a reply
                // tagged with any other id is dropped without being handled.
                if (msg.arg1 == base.requestId)
                    base.handleDataMessage(msg);
                break;
            case 0xC9:
                base.handleErrorMessage(msg);
                break;
            case 0xCA:
                base.handleLockMessage(msg);
                break;
            case 0xCB:
                base.handleTimeoutMessage(msg);
                break;
            case 0xCC:
                base.handleDisconnectMessage(msg);
                break;
            case 0xD2:
                base.openDetail(msg);
                break;
        }
        // Every message, matched or not, is also passed to super.handleMessage.
        super.handleMessage(msg);
    }
}
