/*
 * Click handler that reads the phone number and, if validatePhone accepts it, sets handler5 as the
 * app's hq handler, sets the version name from resources, shows progress and sends the request
 * through RequestSender.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

class RetrievePasswordClickListener implements View.OnClickListener {
    final RetrievePasswordActivity activity;

    RetrievePasswordClickListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The raw text is stored on the activity before validation, so it is kept even when it is
        // rejected.
        activity.phone = activity.phoneEdit.getText().toString();
        // The request goes out only when validatePhone accepts the phone number.
        if (activity.validatePhone(activity.phone)) {
            activity.app3.setHqHandler(activity.handler5);
            activity.app3.versionName = activity.getResources().getText(R.string.version).toString();
            activity.showProgress();
            QLMobile app = activity.app3;
            RequestSender.sendLogin2(app.hqNet, app.versionName, activity.phone);
        }
    }
}
