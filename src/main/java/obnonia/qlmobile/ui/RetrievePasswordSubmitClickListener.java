/*
 * Submits a retrieve-password request for the typed phone number. It validates the number, routes
 * network replies to the activity's handler5, records the app version, shows progress and sends
 * the request through RequestSender.sendLogin1.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

class RetrievePasswordSubmitClickListener implements View.OnClickListener {

    final RetrievePasswordActivity retrievePasswordActivity;

    RetrievePasswordSubmitClickListener(RetrievePasswordActivity activity)
    {
        this.retrievePasswordActivity=activity;
    }

    @Override
    public void onClick(View v) {
        retrievePasswordActivity.phone = retrievePasswordActivity.phoneEdit.getText().toString();

        // If validatePhone rejects the number, the method stops here and no request is sent.
        if(!retrievePasswordActivity.validatePhone(retrievePasswordActivity.phone)) {
            return ;
        }

        // The handler and version are set before sending, so the reply is delivered to this
        // screen's handler5 and the request carries the current version string.
        retrievePasswordActivity.app3.setHqHandler(retrievePasswordActivity.handler5);
        retrievePasswordActivity.app3.versionName= retrievePasswordActivity.getResources().getText(R.string.version).toString();
        retrievePasswordActivity.showProgress();
        RequestSender.sendLogin1(retrievePasswordActivity.app3.hqNet, retrievePasswordActivity.app3.versionName,
                retrievePasswordActivity.phone);
    }
}
