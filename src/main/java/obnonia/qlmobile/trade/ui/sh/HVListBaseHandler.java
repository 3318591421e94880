/*
 * Routes handler messages by their what code to the owner's handlers. Code 200 carries data, 201
 * through 204 go to the error, lock, timeout and disconnect handlers, and 210 opens a detail.
 * Every message, including unlisted codes, then reaches super.handleMessage.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

class HVListBaseHandler extends Handler {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseHandler(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 200:
                // A data reply is handled only when arg1 matches the owner's current requestType;
                // replies tagged with any other type are dropped.
                if (message.arg1 == owner.requestType)
                    owner.handleDataMessage(message);
                break;
            case 201:
                owner.handleErrorMessage(message);
                break;
            case 202:
                owner.handleLockMessage(message);
                break;
            case 203:
                owner.handleTimeoutMessage(message);
                break;
            case 204:
                owner.handleDisconnectMessage(message);
                break;
            case 210:
                owner.openDetail(message);
                break;
        }
        super.handleMessage(message);
    }
}
