/*
 * Routes messages on the holdings screen's handler thread to one of two child views. For data
 * updates (200) and errors (201), arg1 picks the target: 10 means the stock view, 2 the fund view,
 * and any other value reaches neither. Every message, routed or not, is then passed to the base
 * Handler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class KeepActivityHandler extends Handler {

    final RR_TradeKeepActivity owner;


    KeepActivityHandler(final RR_TradeKeepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                Logger.logDebug("RR_TradeKeepActivity", "MSG_UPDATE_DATA--->msg.arg1 = " + msg.arg1);
                // Each view receives the whole Message and reads obj and the arg values itself.
                if (msg.arg1 == 10) {
                    owner.stockView.onMessageNotified(msg);
                } else if (msg.arg1 == 2) {
                    owner.fundView.handleRefreshMessage(msg);
                }
                break;
            case 201:
                if (msg.arg1 == 10) {
                    owner.stockView.onRetErrorMessage(msg);
                } else if (msg.arg1 == 2) {
                    owner.fundView.showMessage(msg);
                }
                break;
            case 202:
                // Lock, timeout, disconnect and row taps always go to the stock view, whatever
                // arg1 holds.
                owner.stockView.onLockMessage(msg);
                break;
            case 203:
                owner.stockView.onTimeoutMessage(msg);
                break;
            case 204:
                owner.stockView.onDisconnectMessage(msg);
                break;

            case 210:
                owner.stockView.onMessageReceived(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
