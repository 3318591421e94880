/*
 * Drives the login screen from network messages. A 100 message with arg1 0 or 7 completes a login:
 * it shows the update prompt or the notice, and stores the account and password in the app and the
 * profile. It then updates the status line and logout button, saves the recent account and
 * broadcasts userChanged. For a named account it also posts 1900 to itself, which starts the push
 * mail service with the app's server list. A 102 message with arg1 0, 5, 6 or 7 logs out.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class SystemLoginHandler extends BaseMessageHandler {
    final System_LoginActivity activity;

    SystemLoginHandler(System_LoginActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Here the base handler runs first, and the progress indicator is closed for every
        // message.
        super.handleMessage(message);
        activity.closeProgress();

        switch (message.what) {
            case 100:
                // Only arg1 0 and 7 count as a finished login; 13 and every other value leave all
                // state unchanged.
                if (message.arg1 == 13) {
                    return;
                }
                if (message.arg1 != 0 && message.arg1 != 7) {
                    return;
                }
                activity.noticeText = (String) message.obj;

                if (activity.app.updateUrl.length() > 0) {
                    // The update dialog is created once and reused. Its buttons go to
                    // LoginVersionOkListener and ConfirmDialogClickListener.
                    if (activity.tipDialog == null) {
                        activity.tipDialog = new AlertDialog.Builder(activity.context)
                                .setTitle("版本更新提示")
                                .setMessage(activity.app.updateMessage)
                                .setCancelable(false)
                                .setPositiveButton("确定", new LoginVersionOkListener(this))
                                .setNegativeButton("取消", new ConfirmDialogClickListener(this))
                                .create();
                    }
                    activity.tipDialog.show();
                } else {
                    activity.showNoticeDialog();
                }

                // The login state is stored even while the update prompt is open, because show()
                // does not wait for an answer.
                activity.app.loggedIn = true;
                activity.app.userId = activity.account;
                activity.app.userId = activity.account;
                activity.app.password = activity.password;

                Logger.logError(System_LoginActivity.TAG, "MSG_UPDATE_DATA--->mMyApp.mUser = " + activity.app.userId);

                activity.app.saveProfile(activity.app.userId, activity.app.password);

                // An empty account shows 游客 and hides the logout button.
                if (activity.account.length() == 0) {
                    activity.statusText.setText("游客");
                    activity.logoutButton.setVisibility(View.GONE);
                } else {
                    activity.statusText.setText(activity.account);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                }

                activity.saveRecentAccount();

                // The push service follows the user: a login starts it, and a running one takes
                // the new user, or closes its connection when none comes (after 注销).
                Intent userChanged = new Intent("obnonia.qlmobile.userChanged");
                // setPackage limits the broadcast to receivers in this app.
                userChanged.setPackage(activity.context.getPackageName());
                if (activity.account.length() > 0) {
                    userChanged.putExtra("mUser", activity.app.userId);
                    userChanged.putExtra("mPassWord", activity.app.password);
                    userChanged.putExtra("mQSDM_4X", activity.app.loginInfo.qsdm);
                    userChanged.putExtra("mYYBDM", activity.app.loginInfo.yybdm);
                    userChanged.putExtra("mSystem", activity.app.loginInfo.system);
                    userChanged.putExtra("mProduct", activity.app.loginInfo.product);
                    userChanged.putExtra("mVerison", activity.app.loginInfo.version);
                    userChanged.putExtra("mDeviceToken", activity.app.loginInfo.deviceToken);
                    // Posting 1900 instead of starting the service here queues the start until
                    // this message returns, after the broadcast below has been sent.
                    sendEmptyMessage(1900);
                }
                activity.sendBroadcast(userChanged);

                // The mail tab asks for the new user's contacts when it starts again.
                if (activity.app.mailActivity != null) {
                    activity.app.mailActivity.needReload = true;
                }

                // Product type 257 also refreshes the mail badge and the mail tabs for the new
                // user type. Either object may not exist yet, hence the null checks.
                if (activity.app.productType == 257) {
                    if (activity.app.mainTabHost != null) {
                        activity.app.mainTabHost.updateMailBadge();
                    }
                    if (activity.app.mailActivity != null) {
                        activity.app.mailActivity.updateTabsByUserType();
                    }
                }
                break;

            case 102:

                // Any other arg1 on a 102 message is ignored.
                if (message.arg1 == 0 || message.arg1 == 5 || message.arg1 == 6 || message.arg1 == 7) {
                    activity.logout();
                }
                break;

            case 1900: {
                Logger.logWarn("IPConnect", "=========== MSG_START_PUSHMAIL_SERVICE ============");
                Intent service = new Intent();
                ArrayList<String> servers = activity.app.pushServerList;
                service.putStringArrayListExtra("pushServerList", servers);
                service.setAction("com.cn.qinglong.qlmobile.guoyuan.hk.mailService");
                // The explicit package makes the service intent resolve inside this app; newer
                // Android releases reject implicit service intents.
                service.setPackage(activity.context.getPackageName());
                activity.context.startService(service);
                break;
            }
        }
    }
}
