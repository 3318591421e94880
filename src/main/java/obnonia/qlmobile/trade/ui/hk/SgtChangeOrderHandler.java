/*
 * Handler that routes messages for an SGT change-order page by their what code. 200 goes to
 * onUpdateMessage, 201 to handleErrorMsg, 202 to handleLock, 203 to handleTimeout, 204 to
 * handleDisconnect and 210 to openDetail; other codes are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class SgtChangeOrderHandler extends Handler {
    final SGT_TradeBuySell_ChangeOrder_Base changeOrder;

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 200:
            changeOrder.onUpdateMessage(message);
            break;
        case 201:
            changeOrder.handleErrorMsg(message);
            // Each error is followed straight away by a fresh request for the list.
            changeOrder.sendRequest(1);
            break;
        case 202:
            changeOrder.handleLock(message);
            break;
        case 203:
            changeOrder.handleTimeout(message);
            break;
        case 204:
            changeOrder.handleDisconnect(message);
            break;
        case 210:
            changeOrder.openDetail(message);
            break;
        default:
            break;
        }
        // super.handleMessage runs for every message, matched or not, after the page method
        // returns; the base Handler version does nothing.
        super.handleMessage(message);
    }

    SgtChangeOrderHandler(SGT_TradeBuySell_ChangeOrder_Base base)
    {
        changeOrder = base;
    }
}
