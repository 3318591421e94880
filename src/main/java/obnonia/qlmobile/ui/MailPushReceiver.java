/*
 * Reacts to a mail push broadcast for MainTabHost. It routes mail replies to the tab host's
 * handler and steps back the last mail list time, then acts on the pushTag extra. Tag 1 shows a
 * dialog with the pushed title, tag 2 switches to menu id 14 and refreshes the mails when a mail
 * activity exists, and other tags do nothing more.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MailPushReceiver extends BroadcastReceiver {
    final MainTabHost tabHost;

    MailPushReceiver(MainTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tabHost.app.setMailHandler(tabHost.handler);
        // Step the last mail time back by one minute
        long lastTime = tabHost.app.getMailRequest().getLastMailListTime() - 60000L;
        tabHost.app.getMailRequest().setLastMailListTime(lastTime);
        String word = intent.getStringExtra("pushMailTitle");
        // getExtras must not return null, so the intent has to carry extras; a missing pushTag
        // reads as 0 and matches neither branch.
        int tag = intent.getExtras().getInt("pushTag");
        if (tag == 1) {
            // tradeDialog is static and shared, so an open one is closed before it is replaced.
            if (MainTabHost.tradeDialog != null && MainTabHost.tradeDialog.isShowing()) {
                MainTabHost.tradeDialog.dismiss();
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("\u60a8\u6709\u4e00\u6761\u672a\u8bfb\u6d88\u606f");
            dialog.setMessage(word);
            dialog.setPositiveButton("\u67e5\u770b", new DialogConfirmListener(this));
            dialog.setNegativeButton("\u53d6\u6d88", new DismissListener(this));
            MainTabHost.tradeDialog = dialog.create();
            MainTabHost.tradeDialog.setOnDismissListener(new MailDialogDismissListener(this));
            // Not cancelable, so the back key leaves it open; either button closes it, and the
            // dismiss listener then cancels the push notification.
            MainTabHost.tradeDialog.setCancelable(false);
            MainTabHost.tradeDialog.show();
        } else if (tag == 2) {
            tabHost.setCurrentTabByMenuId(14);
            if (tabHost.app.mailActivity != null) {
                tabHost.app.mailActivity.requestMails();
            }
        }
    }
}
