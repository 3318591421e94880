/*
 * Routes messages for HGT_TradeBuySell_ChangeOrder_Base by their what code: 200 goes to onMessage,
 * 201 to handleErrorMsg, 202 to handleLock, 203 to handleTimeout, 204 to handleDisconnect and 210
 * to openDetail.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class HgtChangeOrderMessageHandler extends Handler {

    HgtChangeOrderMessageHandler(HGT_TradeBuySell_ChangeOrder_Base parent)
    {
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 200: // '\310'
            owner.onMessage(msg);
            break;

        case 204: // '\314'
            owner.handleDisconnect(msg);
            break;

        case 203: // '\313'
            owner.handleTimeout(msg);
            break;

        case 202: // '\312'
            owner.handleLock(msg);
            break;

        case 201: // '\311'
            owner.handleErrorMsg(msg);
            // After the error is handled, requestData(1) is called, so code 201 also starts a new
            // request.
            owner.requestData(1);
            break;

        case 210: // '\322'
            owner.openDetail(msg);
            break;
        }
        // Other codes are ignored, and every message is also passed to the base Handler.
        super.handleMessage(msg);
    }

    final HGT_TradeBuySell_ChangeOrder_Base owner;
}
