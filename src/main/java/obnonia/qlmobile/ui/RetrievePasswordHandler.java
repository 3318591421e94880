/*
 * Handles the server's answer to a retrieve-password request. Message what 100 closes the progress
 * display and returns the phone number to the caller. This happens either at once or after a
 * non-cancelable notice dialog shows the server text. Every message, including 100, is passed on
 * to BaseMessageHandler afterwards.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

class RetrievePasswordHandler extends BaseMessageHandler {

    final RetrievePasswordActivity retrievePasswordActivity;

    RetrievePasswordHandler(RetrievePasswordActivity activity)
    {
        this.retrievePasswordActivity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            retrievePasswordActivity.closeProgress();
            Intent intent = new Intent();
            intent.putExtra("phone", retrievePasswordActivity.phone);

            // The reply is expected as a non-null String in msg.obj.
            String info = (String)msg.obj;

            // Non-empty text is shown first, and RetrievePasswordAlertListener delivers the result
            // when OK is tapped. Empty text finishes the screen immediately.
            if(info.length()>0) {
                new AlertDialog.Builder(retrievePasswordActivity.context7).setTitle("通告").setMessage(info).setCancelable(false).setPositiveButton("确定", new RetrievePasswordAlertListener(this, intent, info)).show();
            }else {
                retrievePasswordActivity.setResult(Activity.RESULT_OK, intent);
                retrievePasswordActivity.finish();
            }
        }
        super.handleMessage(msg);
    }
}
