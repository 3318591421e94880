/*
 * Dialog button handler that exits the app: it finishes the login activity, then ends the whole
 * process with System.exit(0).
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginExitListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginExitListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        System.exit(0);
    }
}
