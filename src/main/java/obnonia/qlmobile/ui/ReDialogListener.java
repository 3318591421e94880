/*
 * Dialog button handler that logs out through the activity held by a
 * SystemLoginClearWatchlistDialog, whichever button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ReDialogListener implements DialogInterface.OnClickListener{
    final SystemLoginClearWatchlistDialog reHolder;

    ReDialogListener(SystemLoginClearWatchlistDialog re)
    {
        this.reHolder=re;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reHolder.activity.logout();
    }

}
