/*
 * Dispatches handler messages to the change-order screen by their what code: 200 response, 201
 * error, 202 lock, 203 timeout, 204 disconnect and 210 open detail. The switch ignores any other
 * code.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderMessageHandler extends Handler {
    final US_TradeBuySell_ChangeOrder_Base changeOrder;
    ChangeOrderMessageHandler(final US_TradeBuySell_ChangeOrder_Base changeOrder) {
        this.changeOrder = changeOrder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                changeOrder.handleResponse(msg);
                break;
            case 203:
                changeOrder.handleTimeout(msg);
                break;
            case 201:
                changeOrder.handleErrorMsg(msg);
                break;
            case 204:
                changeOrder.handleDisconnect(msg);
                break;
            case 202:
                changeOrder.handleLock(msg);
                break;
            case 210:
                changeOrder.openDetail(msg);
                break;
        }
        // This runs after the switch for every code, including unmatched ones, so the base Handler
        // also sees each message.
        super.handleMessage(msg);
    }
}
