/*
 * Dismisses the dialog and then returns the tab host to lastTabIndex through setCurrentTabDelayed,
 * for whichever button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabHostRefreshDialogListener implements DialogInterface.OnClickListener{

    final MainTabHost mainTabHost;

    MainTabHostRefreshDialogListener(MainTabHost host)
    {
        this.mainTabHost=host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mainTabHost.setCurrentTabDelayed(mainTabHost.lastTabIndex);
    }
}
