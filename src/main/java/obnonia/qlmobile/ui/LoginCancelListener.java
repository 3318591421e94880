/*
 * Dialog button handler that takes no action when clicked, so the dialog's own behaviour is the
 * only effect.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
