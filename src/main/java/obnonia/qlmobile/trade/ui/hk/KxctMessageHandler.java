/*
 * Routes Layout_KXCT_QK's messages by their what code: codes 200 to 204 go to the owner's update,
 * error, lock, timeout and disconnect handlers, and 212 switches the main tab host to the login
 * view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

/** 主Handler：依据消息类型分发到各 handle* 方法 */
class KxctMessageHandler extends Handler {
    final Layout_KXCT_QK owner;

    KxctMessageHandler(Layout_KXCT_QK qk) {
        owner = qk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            owner.handleUpdateData(msg);
            break;

        case 201:
            owner.handleRetError(msg);
            break;

        case 202:
            owner.handleLock(msg);
            break;

        case 203:
            owner.handleTimeout(msg);
            break;

        case 204:
            owner.handleDisconnect(msg);
            break;

        case 212:
            owner.app.mainTabHost.changeToLoginView();
            break;
        }

        // Every message, whether matched or not, also reaches Handler's own handleMessage.
        super.handleMessage(msg);
    }

}
