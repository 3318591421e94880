/*
 * Handles messages for the price alarm edit screen: results of alarm requests and row deletions.
 * Every message, handled or not, is then passed on to BaseMessageHandler.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.AlarmItem;
import obnonia.qlmobile.tools.Logger;

class PriceAlarmEditHandler extends BaseMessageHandler {
    final System_PriceAlarmEdit editActivity;

    PriceAlarmEditHandler(System_PriceAlarmEdit editActivity, BaseActivity activity) {
        super(activity);
        this.editActivity = editActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any 100 closes the progress indicator, but only arg2 150 goes further, with arg1
            // picking the outcome: 2 reloads the list, while 4 and 5 show the text carried in obj.
            case 100:
                editActivity.closeProgress();
                if (msg.arg2 == 150) {
                    String msgText;
                    switch (msg.arg1) {
                        case 2:
                            editActivity.loadAlarmList();
                            break;
                        case 4:
                        case 5:
                            msgText = (String) msg.obj;
                            if (msgText != null && msgText.length() > 0) {
                                // arg1 goes to AlarmErrorDialogListener, so for 5 pressing the
                                // button requests the alarm list again.
                                new AlertDialog.Builder(editActivity.context).setTitle("\u63d0\u793a").setMessage((String) msg.obj).setPositiveButton("\u786e\u5b9a", new AlarmErrorDialogListener(this, msg.arg1)).create().show();
                                break;
                            }
                            // A null or empty text shows no dialog, only this log line.
                            Logger.logError(System_PriceAlarmEdit.TAG, "handleMessage--->strret==null");
                            break;
                    }
                }
                break;
            // arg1 is the row index and must be valid in alarms. The code is read before the row
            // is removed, and the server delete is requested before the local removal and adapter
            // refresh.
            case 210:
                String code = editActivity.alarms.get(msg.arg1).code;
                Logger.logDebug(System_PriceAlarmEdit.TAG, "handleMessage--->delete code = " + code);
                editActivity.requestAlarmDelete(code);
                editActivity.alarms.remove(msg.arg1);
                editActivity.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
