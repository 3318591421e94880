package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

/**
 * Routes replies for the cancel-order list to the owner by what code. 210 triggers handleRefresh,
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
            owner.handleError(paramMessage);
            break;
        case 202:
            owner.handleLock(paramMessage);
            break;
        case 203:
            owner.handleTimeout(paramMessage);
            break;
        case 204:
            owner.handleDisconnect(paramMessage);
            break;
        case 210:
            owner.handleRefresh(paramMessage);
            break;
        default:
            break;
        }
        super.handleMessage(paramMessage);
    }
}
