/*
 * Dialog button handler that does nothing itself; the AlertDialog still closes after the button is
 * pressed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final PriceAlarmHandler owner;

    NoOpDialogClickListener(PriceAlarmHandler priceAlarmHandler) {
        this.owner = priceAlarmHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
