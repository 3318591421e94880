/*
 * OK button listener for the notice dialog built by SystemActivityHandler. Its click does nothing,
 * so pressing it only closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginAlertOkClickListener implements android.content.DialogInterface.OnClickListener {

    final SystemActivityHandler handler;

    LoginAlertOkClickListener(SystemActivityHandler systemactivityhandler) {
        handler = systemactivityhandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
