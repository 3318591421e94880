/*
 * Handler that routes messages to Layout_Fund_KH by what code: 200 goes to dispatchMessage, and
 * 201 to 204 go to the error, lock, timeout and disconnect callbacks.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

class KhMessageHandler extends Handler {
    final Layout_Fund_KH layout;

    KhMessageHandler(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                this.layout.dispatchMessage(message);
                break;
            case 201:
                this.layout.onErrorMessage(message);
                break;
            case 202:
                this.layout.onLockMessage(message);
                break;
            case 203:
                this.layout.onTimeoutMessage(message);
                break;
            case 204:
                this.layout.onDisconnectMessage(message);
                break;
        }
        // Other codes are passed only to the base Handler.
        super.handleMessage(message);
    }
}
