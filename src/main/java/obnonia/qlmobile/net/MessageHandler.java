/*
 * Routes messages sent to the mail service. What 107 stores the message text as pendingTitle and
 * raises the push-mail notification when arg1 is 0. What 108 passes its AlarmItemBase to
 * doPushMsgUpdate for kinds 0, 1, 2, 8 and 9. Any other what or kind is ignored.
 */
package obnonia.qlmobile.net;

import android.os.Handler;
import android.os.Message;

import app.model.AlarmItemBase;
import obnonia.qlmobile.tools.Logger;

class MessageHandler extends Handler {
    final MailService service;

    MessageHandler(MailService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 107:
                // The title is stored even when arg1 is nonzero, so a later notification reuses
                // it.
                service.pendingTitle = (String) msg.obj;
                if (msg.arg1 == 0) {
                    Logger.logError(MailService.TAG, "get Message");
                    service.notifyPushMail();
                }
                break;
            case 108:
                // The cast runs before the kind check, so any what 108 message must carry an
                // AlarmItemBase or null.
                AlarmItemBase item = (AlarmItemBase) msg.obj;

                switch (msg.arg1) {
                    case 0:
                        Logger.logDebug(MailService.TAG, "handleMessage--->MESSAGETYPE_GOLD_BUY");
                        service.doPushMsgUpdate(item);
                        break;
                    case 1:
                        Logger.logDebug(MailService.TAG, "handleMessage--->MESSAGETYPE_GOLD_SELL");
                        service.doPushMsgUpdate(item);
                        break;
                    case 2:
                        // 价格预警
                        Logger.logDebug(MailService.TAG, "handleMessage--->MESSAGETYPE_PRICE");
                        service.doPushMsgUpdate(item);
                        break;
                    case 8:
                        Logger.logDebug(MailService.TAG, "handleMessage--->MESSAGETYPE_SYSTEM");
                        service.doPushMsgUpdate(item);
                        break;
                    case 9:
                        Logger.logDebug(MailService.TAG, "handleMessage--->MESSAGETYPE_OTHER");
                        service.doPushMsgUpdate(item);
                        break;
                    default:

                        break;
                }

                break;

        }
    }
}
