/*
 * Dispatches query-page messages by code. 200 delivers a result only if arg1 matches the page's
 * current msgId, so a reply tagged with any other id is dropped. 201 reports an error, unless arg1
 * is 2, which only ends the loading state. 202, 203, 204 and 210 go to the page's lock, timeout,
 * login and message handlers. 212 switches the main tab host to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理.
 */
class TradeQueryMessageHandler extends Handler {

    final Layout_Trade_Query queryActivity;

    TradeQueryMessageHandler(Layout_Trade_Query queryActivity) {
        this.queryActivity = queryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (msg.arg1 == queryActivity.msgId) {
                    queryActivity.onQueryResult(msg);
                }
                break;
            case 201:
                if (msg.arg1 != 2) {
                    queryActivity.procRetError(msg);
                } else {
                    queryActivity.setLoading(false);
                }
                break;
            case 202:
                queryActivity.procLock(msg);
                break;
            case 203:
                queryActivity.procTimeout(msg);
                break;
            case 204:
                queryActivity.procLogin(msg);
                break;
            case 210:
                queryActivity.procMessage(msg);
                break;
            case 212:
                queryActivity.app.mainTabHost.changeToLoginView();
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
