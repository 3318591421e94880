/*
 * Dialog button listener that starts System_LoginActivity from the stored activity. The current
 * activity is not finished.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开登录界面
 */
class ErrorOkListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ErrorOkListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, System_LoginActivity.class));
    }

}
