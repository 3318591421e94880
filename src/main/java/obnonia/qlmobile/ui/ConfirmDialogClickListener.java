/*
 * Dialog button handler that asks the activity held by a SystemLoginHandler to show its notice
 * dialog, whichever button was pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener{
    final SystemLoginHandler confirmHolder;

    ConfirmDialogClickListener(SystemLoginHandler handler)
    {
        this.confirmHolder=handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        confirmHolder.activity.showNoticeDialog();
    }

}
