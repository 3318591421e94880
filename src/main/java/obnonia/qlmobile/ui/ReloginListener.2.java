package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;

class ReloginListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ReloginListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // Login state is reset and the trade handler set before certify 6 is sent, so the reply
        // finds fresh state here.
        activity.app.manualLogin = true;
        activity.app.clearLoginState();
        activity.app.setTradeHandler(activity.handler);
        RequestSender.sendCertify6(activity.app.hqNet,
                activity.app.loginInfo, activity.app.userId,
                activity.app.password);

    }

}
