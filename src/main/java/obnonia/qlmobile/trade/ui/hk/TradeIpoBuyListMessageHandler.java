package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

/**
 * Routes each reply to one of two lists by request: arg1 163 goes to simplyList1 and 164 to
 * simplyList2. msg.what picks the action: 200 packet, 201 error, 202 lock, 203 timeout, 204
 * disconnect. Replies for any other request are dropped.
 */
class TradeIpoBuyListMessageHandler extends Handler {
    final TradeIPO_Buy_List activity;

    TradeIpoBuyListMessageHandler(TradeIPO_Buy_List activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.handlePacket(msg);
                        break;
                    case 164:
                        activity.simplyList2.handlePacket(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 201:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.handleErrorMsg(msg);
                        break;
                    case 164:
                        activity.simplyList2.handleErrorMsg(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 202:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.handleLock(msg);
                        break;
                    case 164:
                        activity.simplyList2.handleLock(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 203:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.handleTimeout(msg);
                        break;
                    case 164:
                        activity.simplyList2.handleTimeout(msg);
                        break;
                    default:
                        break;
                }
                break;
            case 204:
                switch (msg.arg1) {
                    case 163:
                        activity.simplyList1.handleDisconnect(msg);
                        break;
                    case 164:
                        activity.simplyList2.handleDisconnect(msg);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Every message is still passed on to Handler.
        super.handleMessage(msg);
    }
}
