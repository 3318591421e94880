/*
 * Message handler for the SMS screen that routes each message by message.what. Code 100 closes
 * progress and then acts on arg1, code 106 goes to processTimeout, and code 102 is passed to the
 * activity's handleMessage. Every message, whether matched or not, is then also passed to the base
 * handler.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

import app.model.DataTable;

class SmsHandler extends BaseMessageHandler {
    final SMSActivity activity;

    SmsHandler(SMSActivity activity, BaseActivity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                activity.closeProgress();

                // An arg1 of 20 saves the SMS value, copies the phone into the login account, and
                // finishes the activity with result code 2.
                if (message.arg1 == 20) {
                    activity.saveSmsValue();
                    activity.app.loginInfo.account = activity.phone;
                    Intent resultIntent = new Intent();
                    activity.setResult(2, resultIntent);
                    activity.finish();
                } else if (message.arg1 == 21) {
                    // An arg1 of 21 shows column 38 from the first row of the returned table in a
                    // non-cancelable alert.
                    DataTable smsData = (DataTable) message.obj;
                    smsData.firstRow();
                    String alertMessage = smsData.getString(38);

                    new AlertDialog.Builder(activity.context)
                            .setTitle("提示")
                            .setMessage(alertMessage)
                            .setCancelable(false)
                            .setPositiveButton("确定", new SmsAlertOkListener(this))
                            .create()
                            .show();
                }
                break;

            case 106:
                activity.processTimeout(message);
                break;

            case 102:
                activity.handleMessage(message);
                break;
        }

        super.handleMessage(message);
    }
}
