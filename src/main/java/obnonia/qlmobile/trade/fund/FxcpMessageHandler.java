/*
 * Handler that routes each message to Layout_Fund_FXCP by its what code, with 200 through 204 each
 * mapped to one layout callback.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

class FxcpMessageHandler extends Handler {
    final Layout_Fund_FXCP layout;

    FxcpMessageHandler(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                this.layout.onResultMessage(message);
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
        // Other codes reach only the base Handler, which also runs after any routed callback.
        super.handleMessage(message);
    }
}
