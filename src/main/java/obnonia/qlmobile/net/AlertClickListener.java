/*
 * Handles a dialog button press by asking MailService to launch this app's own package for the
 * stored alert type. For type 2 it also sets the "openpricealarmlistTag" flag to 1 in the
 * "MsgSetting" preferences. It then cancels notification 10003.
 */
package obnonia.qlmobile.net;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

class AlertClickListener implements DialogInterface.OnClickListener {
    final MailService service;
    final int alertType;

    AlertClickListener(MailService service, int type) {
        this.service = service;
        this.alertType = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        service.launchApp(service.context.getPackageName(), alertType);
        if (alertType == 2) {
            Preferences prefer = new Preferences(service.context, "MsgSetting");
            prefer.putInt("openpricealarmlistTag", 1);

            Logger.logError(MailService.TAG, "alertMail--->openpricealarmlistTag = " + service.app.getOpenPriceAlarmTag());
        }

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel removes only a notification that was posted with this same id, so the id must
        // match the one used when the alert notification was shown.
        manager.cancel(10003);
    }
}
