/*
 * Handles data messages for the system screen. On a what of 100, it closes the progress indicator
 * and shows the user id, or 游客 when the id is empty. For an arg1 of 0 or 7, it also opens a
 * non-cancelable dialog with the server notice.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

class SystemActivityHandler extends BaseMessageHandler {

    final SystemActivity systemActivity;

    SystemActivityHandler(SystemActivity systemactivity,
            BaseActivity baseactivity) {
        super(baseactivity);
        systemActivity = systemactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:

            systemActivity.closeProgress();

            if (systemActivity.app.userId.length() == 0)
                systemActivity.usernameText.setText("游客");
            else
                systemActivity.usernameText.setText(systemActivity.app.userId);

            // Only result types 0 and 7 open the dialog; other types just refresh the name.
            if (msg.arg1 == 0
                    || msg.arg1 == 7) {
                String s = (String) msg.obj;
                String title = "提示";
                // A non-empty message is titled 通告. An empty one becomes 登录成功 under the plain 提示
                // title.
                if (s.length() > 0) {
                    title = "通告";
                } else {
                    s = "登录成功";
                }

                AlertDialog.Builder ad = new AlertDialog.Builder(systemActivity.context)
                        .setTitle(title).setMessage(s)
                        .setCancelable(false)
                        .setPositiveButton("确定", new LoginAlertOkClickListener(this));
                ad.create().show();
            }
            break;
        default:
            break;

        }
        // The base handler runs after this for every message, whatever its what.
        super.handleMessage(msg);
    }

}
