/*
 * Handler that dispatches messages by their what code to SH_TradeBuySell_CancelOrder: 0xC8 goes to
 * handleUpdate, 0xC9 to 0xCC go to the error, lock, timeout and disconnect procs, and 0xD2 goes to
 * openDetail.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

/**
 * It is built with the no-argument Handler constructor, so it is bound to the looper of the thread
 * that creates it, and its callbacks run there.
 */
class CancelOrderHandler extends Handler {
    final SH_TradeBuySell_CancelOrder order;

    CancelOrderHandler(SH_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0xC8:
                order.handleUpdate(msg);
                break;
            case 0xC9:
                order.proc_MSG_RET_ERROR(msg);
                break;
            case 0xCA:
                order.proc_MSG_LOCK(msg);
                break;
            case 0xCB:
                order.proc_MSG_TIMEOUT(msg);
                break;
            case 0xCC:
                order.proc_MSG_DISCONNECT(msg);
                break;
            case 0xD2:
                order.openDetail(msg);
                break;
        }
        // Codes not listed in the switch pass through untouched, and every message, whether
        // matched or not, still reaches super.handleMessage afterwards.
        super.handleMessage(msg);
    }
}
