package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 未读消息-查看: opens the mail tab and refreshes the mail page if there is one.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MailPushReceiver owner;

    DialogConfirmListener(MailPushReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.tabHost.setCurrentTabByMenuId(14);
        if (owner.tabHost.app.mailActivity != null) {
            owner.tabHost.app.mailActivity.requestMails();
        }
    }
}
