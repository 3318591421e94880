/*
 * Button handler for the price-alarm confirmation dialog that turns alarms on and swaps which
 * alarm-screen buttons are visible.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

class AlarmEnableClickListener implements DialogInterface.OnClickListener {
    final PriceAlarmHandler owner;

    AlarmEnableClickListener(PriceAlarmHandler priceAlarmHandler) {
        this.owner = priceAlarmHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marks alarms as enabled app-wide, then hides the apply button and shows the list and
        // clear buttons in its place.
        this.owner.alarmActivity.app.alarmStatus = 1;
        this.owner.alarmActivity.applyButton.setVisibility(View.GONE);
        this.owner.alarmActivity.listButton.setVisibility(View.VISIBLE);
        this.owner.alarmActivity.clearButton.setVisibility(View.VISIBLE);
    }
}
