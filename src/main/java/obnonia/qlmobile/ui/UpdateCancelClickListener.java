/*
 * Cancel on the update prompt skips the download and continues the login by having the login
 * activity check and save the profile.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;

    UpdateCancelClickListener(LoginHandler loginhandler) {
        handler = loginhandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.loginActivity.checkAndSaveProfile();
    }
}
