/*
 * Handles tab host messages by code. For 200, arg1 0 waits one second and then resends the login
 * request. arg1 1 completes an account switch: it closes the progress and shows the new account
 * number. It then rebuilds the content area for the current function id and keeps any non-empty
 * obj text as disclaimerText2. 201 closes the progress and alerts the obj text when it isn't
 * empty. 202 to 204 show the lock, timeout and disconnect dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;

/**
 * 消息处理.
 */
class TradeTabHostMessageHandler extends Handler {

    final TradeTabHost_Trade tabHost;

    TradeTabHostMessageHandler(TradeTabHost_Trade tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                switch (message.arg1) {
                    case 0:
                        try {
                            // The sleep holds the thread of this handler's looper for the whole
                            // second before the request is sent.
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                        }
                        tabHost.sendLoginRequest();
                        break;
                    case 1:// 切换帐号成功
                        tabHost.dismissProgress();
                        ToastHelper.showDialog(tabHost.context,
                                "切换成功, 当前资金账号:" + tabHost.loginInfo.accountNo);
                        String mes = (String) message.obj;
                        // Old views are cleared and the layout emptied before the view for
                        // functionId is built, so only the new view remains.
                        tabHost.clearViews();
                        Logger.logDebug("TAG",
                                " ----- m_function_id = " + tabHost.functionId);
                        tabHost.contentLayout.removeAllViews();
                        View newView = tabHost.createViewFor3000s(tabHost.functionId);
                        tabHost.contentLayout.addView(newView);

                        if (mes != null && mes.length() > 0) {
                            tabHost.disclaimerText2 = (String) message.obj;
                        }
                        break;
                }
                break;
            case 201:
                tabHost.dismissProgress();
                // obj must be a String here; an empty one closes the progress without an alert.
                String msg = (String) message.obj;

                if (msg.length() > 0) {
                    DialogUtil.showAlert(
                            tabHost.context, "提示", (String) message.obj);
                }

                break;
            case 202:
                tabHost.showLockDialog(message);
                break;
            case 203:
                tabHost.showTimeoutDialog(message);

                break;
            case 204:
                tabHost.showDisconnectDialog(message);
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }

}
