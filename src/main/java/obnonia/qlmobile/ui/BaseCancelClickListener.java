/*
 * Dialog button listener that keeps its activity but does nothing on click, so pressing the button
 * only closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class BaseCancelClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    BaseCancelClickListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
