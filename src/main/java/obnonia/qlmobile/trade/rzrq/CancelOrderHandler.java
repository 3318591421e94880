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

    CancelOrderHandler(final RR_TradeBuySell_CancelOrder_DBPHZ param)
    {
        owner = param;
    }

    @Override
    public void handleMessage(final Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 200:
            owner.handleResult(paramMessage);
            break;
        case 201:
            owner.proc_MSG_RET_ERROR(paramMessage);
            break;
        case 202:
            owner.proc_MSG_LOCK(paramMessage);
            break;
        case 203:
            owner.proc_MSG_TIMEOUT(paramMessage);
            break;
        case 204:
            owner.proc_MSG_DISCONNECT(paramMessage);
            break;
        case 210:
            owner.openDetail(paramMessage);
            break;
        default:
            break;
        }
        super.handleMessage(paramMessage);
    }
}
