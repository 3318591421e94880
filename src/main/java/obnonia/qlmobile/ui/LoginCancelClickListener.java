/*
 * Cancel button listener for a LoginActivity dialog. Its click does nothing beyond the dialog
 * closing itself.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginCancelClickListener(LoginActivity loginactivity) {
        loginActivity = loginactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
