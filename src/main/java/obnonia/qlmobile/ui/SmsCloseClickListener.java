/*
 * Click handler that closes the SMS screen by finishing its activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SmsCloseClickListener implements View.OnClickListener {
    final SMSActivity activity;

    SmsCloseClickListener(SMSActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
