/*
 * Handles login-screen messages. A what of 100 carries the server notice text. If the app has an
 * update URL, a non-cancelable update prompt is shown, whose buttons lead to the download or to
 * checkAndSaveProfile; otherwise the profile is checked and saved at once.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

class LoginHandler extends BaseMessageHandler {

    final LoginActivity loginActivity;

    LoginHandler(LoginActivity loginactivity, BaseActivity baseactivity) {
        super(baseactivity);
        loginActivity = loginactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress indicator is closed for every message, not only for 100.
        loginActivity.closeProgress();
        switch (msg.what) {
        case 100:
            loginActivity.message = (String) msg.obj;
            if (loginActivity.app.updateUrl.length() > 0) {
                // The prompt is built on the first 100 message and reused after that.
                if (loginActivity.promptDialog == null) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(
                            loginActivity.context)
                            .setTitle("版本更新提示")
                            .setMessage(loginActivity.app.updateMessage)
                            .setCancelable(false)
                            .setPositiveButton("确定", new UpdateDownloadClickListener(this))
                            .setNegativeButton("取消", new UpdateCancelClickListener(this));
                    loginActivity.promptDialog = ad.create();
                }
                loginActivity.promptDialog.show();

            } else {
                loginActivity.checkAndSaveProfile();
            }
            // versionChecked is set whether or not an update is offered, because show() does not
            // wait for an answer.
            loginActivity.app.versionChecked = true;
            break;
        default:
            break;
        }
        // After this, the base handler sees every message, including those this switch ignores.
        super.handleMessage(msg);
    }

}
