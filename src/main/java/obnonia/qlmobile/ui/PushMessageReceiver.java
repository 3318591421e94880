/*
 * Reacts to push broadcasts for the main tab host according to the integer pushMsgTag extra. Tag 1
 * shows an alert with the message title, held in the static MainTabHost.sharedDialog. Tag 2 opens
 * the price-alarm list. Any other tag is logged and ignored.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obnonia.qlmobile.tools.Logger;

class PushMessageReceiver extends BroadcastReceiver {
    final MainTabHost host;

    PushMessageReceiver(MainTabHost mainTabHost) {
        this.host = mainTabHost;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushMsgTitle = intent.getStringExtra("pushMsgTitle");
        int pushMsgTag = intent.getExtras().getInt("pushMsgTag");
        Logger.logError(MainTabHost.TAG, "registerMsgReciever--->pushTag = " + pushMsgTag);
        if (pushMsgTag == 1) {
            // Only one push alert is kept on screen. Dismissing the old one fires its
            // AlarmDismissListener, so the earlier notification is cancelled before the new alert
            // appears.
            if (MainTabHost.sharedDialog != null && MainTabHost.sharedDialog.isShowing()) {
                MainTabHost.sharedDialog.dismiss();
            }
            AlertDialog.Builder sharedBuilder = new AlertDialog.Builder(context);
            sharedBuilder.setTitle("您有一条未读提醒");
            sharedBuilder.setMessage(pushMsgTitle);
            sharedBuilder.setPositiveButton("查看", new RegisterMsgYesListener(this));
            sharedBuilder.setNegativeButton("取消", new RegisterMsgNoListener(this));
            MainTabHost.sharedDialog = sharedBuilder.create();
            // Every dismissal of this dialog, from either button or from a later replacement, runs
            // cancelPushNotification on the host.
            MainTabHost.sharedDialog.setOnDismissListener(new AlarmDismissListener(this));
            // With cancelable off, Back and outside taps do not close the alert; only its two
            // buttons or a replacement do.
            MainTabHost.sharedDialog.setCancelable(false);
            MainTabHost.sharedDialog.show();
        } else if (pushMsgTag == 2) {
            // Started from the host activity's context rather than the broadcast context.
            Intent alarmListIntent = new Intent(this.host, System_PriceAlarmList.class);
            this.host.startActivity(alarmListIntent);
        }
    }
}
