package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class LoginAlertOkClickListener implements android.content.DialogInterface.OnClickListener {

    final SystemLoginHandler handler;

    LoginAlertOkClickListener(SystemLoginHandler systemloginhandler) {
        handler = systemloginhandler;
    }

    /**
     * Empty: pressing the button already dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
