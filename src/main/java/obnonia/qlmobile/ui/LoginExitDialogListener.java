/*
 * Exit button handler. It finishes the login activity and then terminates the whole app process
 * with System.exit(0).
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginExitDialogListener implements DialogInterface.OnClickListener{

    final LoginActivity loginActivity;

    LoginExitDialogListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginActivity.finish();
        System.exit(0);
    }

}
