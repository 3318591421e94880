/*
 * Positive button of the alarm result dialog that PriceAlarmEditHandler shows. When built with
 * action 5, it asks the edit activity to request the alarm list again; otherwise it only closes.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class AlarmErrorDialogListener implements DialogInterface.OnClickListener {
    final PriceAlarmEditHandler parent;
    final int action;

    AlarmErrorDialogListener(PriceAlarmEditHandler parent, int action) {
        this.parent = parent;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 5) {
            parent.editActivity.requestAlarmList();
        }
    }
}
