/*
 * Routes clicks from the three buttons of System_PriceAlarm. The apply button opens a confirmation
 * dialog, the list button opens System_PriceAlarmList and the clear button opens
 * System_PriceAlarmEdit, both with an empty Bundle of extras; other views are ignored.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PriceAlarmClickListener implements android.view.View.OnClickListener {
    final System_PriceAlarm alarm;

    PriceAlarmClickListener(System_PriceAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        if (v == alarm.applyButton) {
            // A dialog still on screen is closed and dropped so that a new one is built, while one
            // that exists but is hidden is reused as it is.
            if (alarm.alarmDialog != null && alarm.alarmDialog.isShowing()) {
                alarm.alarmDialog.dismiss();
                alarm.alarmDialog = null;
            }
            if (alarm.alarmDialog == null) {
                // Continue goes to ConfirmClickListener and cancel goes to
                // ApplyCancelClickListener, both given this listener.
                alarm.alarmDialog = new AlertDialog.Builder(alarm.context).setTitle("\u7533\u8bf7").setMessage("\u60a8\u6b63\u5728\u7533\u8bf7\u9ec4\u91d1\u63a5\u66ff\u4ef7\u683c\u63d0\u9192\u6743\u9650\uff0c\u7ee7\u7eed\u5c06\u53d1\u4fe1\u7ed9\u60a8\u7684\u5ba2\u6237\u7ecf\u7406\uff0c\u8fd4\u56de\u8bf7\u53d6\u6d88\u3002\u6ce8\uff1a\u540c\u65f6\u5305\u542b\u81ea\u5b9a\u4e49\u4ef7\u683c\u63d0\u9192\u6743\u9650").setPositiveButton("\u7ee7\u7eed", new ConfirmClickListener(this)).setNegativeButton("\u53d6\u6d88", new ApplyCancelClickListener(this)).create();
            }
            alarm.alarmDialog.show();
        } else if (v == alarm.listButton) {
            Bundle bndl = new Bundle();
            // Both intents start an activity from the System_PriceAlarm instance itself, which
            // therefore has to be an activity context.
            Intent intent = new Intent(alarm, System_PriceAlarmList.class);
            intent.putExtras(bndl);
            alarm.startActivity(intent);
        } else if (v == alarm.clearButton) {
            Bundle bndl = new Bundle();
            Intent intent = new Intent(alarm, System_PriceAlarmEdit.class);
            intent.putExtras(bndl);
            alarm.startActivity(intent);
        }
    }
}
