/*
 * Dispatches query messages by their what code. 210 opens a detail and 201 reports an error. Lock,
 * timeout and disconnect (202 to 204) are each handled and then finish the query screen. Every
 * message then goes on to the base Handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeQueryMessageHandler extends Handler {

    final TradeQuery_Base query;

    TradeQueryMessageHandler(TradeQuery_Base tradequery_base) {

        query = tradequery_base;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 210:
                query.openDetail(msg);
                break;

            case 200:
                // Only results whose arg1 matches queryType are handled. For example, arg1 3 while
                // queryType is 5 is dropped.
                if (msg.arg1 == query.queryType) {
                    query.handleResult(msg);
                }
                break;

            case 201:
                query.handleError(msg);
                break;

            case 202:
                query.handleLock(msg);
                query.finish();
                break;

            case 203:
                query.handleTimeout(msg);
                query.finish();
                break;

            case 204:
                query.handleDisconnect(msg);
                query.finish();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
