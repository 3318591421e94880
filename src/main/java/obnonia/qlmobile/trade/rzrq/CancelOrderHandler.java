/*
 * Handler that forwards each reply message to the cancel-order owner's method for its what code.
 * Results, errors, locks, timeouts and disconnects each have their own method.
 */
package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

/**
 * Routes replies for the cancel-order list to the owner by what code. 210 triggers openDetail,
 * and unknown codes are ignored.
 */
class CancelOrderHandler extends Handler
{
    final RR_TradeBuySell_CancelOrder_DBPHZ owner;

    CancelOrderHandler(final RR_TradeBuySell_CancelOrder_DBPHZ owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
        case 200:
            owner.handleResult(msg);
            break;
        case 201:
            owner.proc_MSG_RET_ERROR(msg);
            break;
        case 202:
            owner.proc_MSG_LOCK(msg);
            break;
        case 203:
            owner.proc_MSG_TIMEOUT(msg);
            break;
        case 204:
            owner.proc_MSG_DISCONNECT(msg);
            break;
        case 210:
            owner.openDetail(msg);
            break;
        default:
            break;
        }
        // The base handleMessage runs after every case, including codes that are ignored.
        super.handleMessage(msg);
    }
}
