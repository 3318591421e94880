/*
 * Click handler that submits the entered phone number for an SMS code.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class SmsSendClickListener implements View.OnClickListener {
    final SMSActivity activity;

    SmsSendClickListener(SMSActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // An empty field shows a message through ToastHelper and stops; any non-empty text, even
        // spaces, is submitted as it is.
        if (activity.phoneEdit.getText().toString().length() < 1) {
            ToastHelper.showDialog(activity.context, "手机号码不能为空！");
            return;
        }
        activity.submitSmsCode(activity.phoneEdit.getText().toString());
    }
}
