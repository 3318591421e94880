/*
 * On confirm, logs the user out. It sends a trade-side certify 13 request, wipes rights and login
 * state, then sends a quote-side certify 5 request with the stored password.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;

class GuestLogoutListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    GuestLogoutListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.manualLogin = true;

        // Each handler is set just before its request, so that reply comes back to this activity.
        activity.app.setTradeHandler(activity.handler);
        RequestSender.sendCertify13(activity.app.hqNet,
                activity.app.loginInfo, activity.app.userId,
                activity.app.tradePassword);

        activity.app.resetRights();
        activity.app.clearLoginState();
        activity.app.setHqHandler(activity.handler);
        RequestSender.sendCertify5(activity.app.hqNet,
                activity.app.loginInfo, activity.app.userId,
                activity.app.password);

        // A user left on menu 14 or 5 is moved to menu 2. Other tabs stay as they are.
        if (activity.app.mainTabHost.curMenuId == 14
                || activity.app.mainTabHost.curMenuId == 5)
            activity.app.mainTabHost.setCurrentTabByMenuId(2);
    }
}
