/*
 * OK button handler for the SMS alert dialog; clicking it does nothing beyond the dialog's own
 * behaviour.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SmsAlertOkListener implements DialogInterface.OnClickListener {
    final SmsHandler owner;

    SmsAlertOkListener(SmsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
