/*
 * Dialog button listener that opens MainTabHost and finishes the login activity, so pressing Back
 * on the main screen does not return to login.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 进入主界面
 */
class LoginSuccessClickListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginSuccessClickListener(LoginActivity loginactivity) {
        loginActivity = loginactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(loginActivity, MainTabHost.class);
        loginActivity.startActivity(intent);
        loginActivity.finish();
    }

}
