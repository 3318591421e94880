/*
 * Handles the confirm button of the version prompt, taking the address from the app object reached
 * through SystemLoginHandler's activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新-确定: opens the update address in a browser, then ends the process.
 */
class LoginVersionOkListener implements DialogInterface.OnClickListener {
    final SystemLoginHandler handler;

    LoginVersionOkListener(SystemLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // updateUrl is read when the button is clicked, not when the dialog is built, and it must
        // parse as an address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(handler.activity.app.updateUrl));
        handler.activity.startActivity(intent);
        System.exit(0);
    }
}
