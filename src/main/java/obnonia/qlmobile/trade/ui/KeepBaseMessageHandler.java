/*
 * Routes messages posted to a TradeKeep_Base back to its callbacks by code: 200 to
 * onMessageNotified, 201 to onRetErrorMessage, 202 to onLockMessage, 203 to onTimeoutMessage, 204
 * to onDisconnectMessage and 210 to onMessageReceived, all on this handler's looper thread.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepBaseMessageHandler extends Handler {
    final TradeKeep_Base owner;

    KeepBaseMessageHandler(final TradeKeep_Base owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 200: {
                this.owner.onMessageNotified(msg);
                break;
            }
            case 201: {
                this.owner.onRetErrorMessage(msg);
                break;
            }
            case 202: {
                this.owner.onLockMessage(msg);
                break;
            }
            case 203: {
                this.owner.onTimeoutMessage(msg);
                break;
            }
            case 204: {
                this.owner.onDisconnectMessage(msg);
                break;
            }
            case 210: {
                this.owner.onMessageReceived(msg);
                break;
            }
        }
        // Runs for every code, including ones no case matches, which are otherwise ignored.
        super.handleMessage(msg);
    }
}
