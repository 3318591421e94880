/*
 * Routes replies for a screen that holds two lists. msg.what picks the stage (200 data, 201 info,
 * 202 lock, 203 timeout, 204 disconnect), and msg.arg1 picks the list: 163 goes to simplyList1 and
 * 164 to simplyList2, whose matching procMsg method handles it. Messages with any other what or
 * arg1 are dropped without action.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class TradeIpoBuyListMessageHandler extends Handler {
    final TradeIPO_Buy_List activity;

    TradeIpoBuyListMessageHandler(TradeIPO_Buy_List activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every stage uses the same 163/164 split, so adding a list means adding a case under each
        // of the five stages.
        switch (msg.what) {
            case 200:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.procMsgData(msg);
                        break;
                    case 164:
                        activity.simplyList2.procMsgData(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 201:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.procMsgInfo(msg);
                        break;
                    case 164:
                        activity.simplyList2.procMsgInfo(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 202:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.procMsgLock(msg);
                        break;
                    case 164:
                        activity.simplyList2.procMsgLock(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 203:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.procMsgTimeout(msg);
                        break;
                    case 164:
                        activity.simplyList2.procMsgTimeout(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 204:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.procMsgDisconnect(msg);
                        break;
                    case 164:
                        activity.simplyList2.procMsgDisconnect(msg);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Runs for every message, whether it was handled or dropped.
        super.handleMessage(msg);
    }
}
