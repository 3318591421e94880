/*
 * Routes messages posted to this Handler onto Fund_CancelOrder. Each msg.what from 200 to 204 goes
 * to exactly one handle method along with the whole Message, and any other code is dropped. Every
 * message, routed or not, then reaches the base Handler.handleMessage, which does nothing by
 * default.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class CancelOrderHandler extends Handler {
    final Fund_CancelOrder cancelOrder;

    CancelOrderHandler(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                this.cancelOrder.handleCancelResult(msg);
                break;
            case 201:
                this.cancelOrder.handleRetError(msg);
                break;
            case 202:
                this.cancelOrder.handleLock(msg);
                break;
            case 203:
                this.cancelOrder.handleTimeout(msg);
                break;
            case 204:
                this.cancelOrder.handleDisconnect(msg);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
