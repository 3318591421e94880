/*
 * Dialog button handler for the login screen. Its onClick has an empty body, so it runs no code of
 * its own when a button is pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginDialogListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
