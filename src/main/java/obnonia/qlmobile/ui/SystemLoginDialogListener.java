/*
 * Dialog button handler for System_LoginActivity. Its onClick has an empty body, so a button press
 * triggers no code of its own.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SystemLoginDialogListener implements DialogInterface.OnClickListener{

    final System_LoginActivity systemLoginActivity;

    SystemLoginDialogListener(System_LoginActivity activity)
    {
        this.systemLoginActivity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
