/*
 * Dispatches messages for TradeIPO_Appliable by their what code: 200 goes to onUpdateData, and 201
 * to 204 go to the error, lock, timeout and disconnect handlers. Other codes are ignored, and
 * every message is then passed to the base Handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class IpoAppliableMessageHandler extends Handler {

    IpoAppliableMessageHandler(TradeIPO_Appliable parent)
    {
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 204: // '\314'
            owner.handleDisconnect(msg);
            break;

        case 203: // '\313'
            owner.handleTimeout(msg);
            break;

        case 202: // '\312'
            owner.handleLock(msg);
            break;

        case 200: // '\310'
            owner.onUpdateData(msg);
            break;

        case 201: // '\311'
            owner.handleErrorMsg(msg);
            break;
        }
        super.handleMessage(msg);
    }

    final TradeIPO_Appliable owner;
}
