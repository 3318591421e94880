/*
 * Dispatches messages to Layout_Trade_Keep_Fund by what code. Code 200 goes to onDataMessage,
 * codes 201 to 203 open the message, lock and timeout dialogs, and 204 goes to
 * onDisconnectMessage. Any other code only reaches the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepFundHandler extends Handler {
    final Layout_Trade_Keep_Fund keepFund;

    KeepFundHandler(Layout_Trade_Keep_Fund keepFund) {
        this.keepFund = keepFund;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                this.keepFund.onDataMessage(message);
                break;
            case 201:
                this.keepFund.showMessageDialog(message);
                break;
            case 202:
                this.keepFund.showLockDialog(message);
                break;
            case 203:
                this.keepFund.showTimeoutDialog(message);
                break;
            case 204:
                this.keepFund.onDisconnectMessage(message);
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
