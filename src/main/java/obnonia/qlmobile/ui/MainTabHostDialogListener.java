/*
 * Dialog button handler that calls the tab host's openSystemLogin, whichever button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabHostDialogListener implements DialogInterface.OnClickListener{

    final MainTabHost mainTabHost;

    MainTabHostDialogListener(MainTabHost host)
    {
        this.mainTabHost=host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainTabHost.openSystemLogin();
    }
}
