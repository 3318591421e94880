/*
 * On confirm, builds a reply mail from SendMailActivity's current mail and its title and content
 * fields, then closes the dialog and finishes that activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Utils;

class SendMailConfirmListener implements DialogInterface.OnClickListener {
    final SendMailHandler parent;

    SendMailConfirmListener(SendMailHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SendMailActivity sma = parent.owner;
        // The server time is formatted first, currentMail's sender id is passed twice, the account
        // id goes as a string, and the fixed "7" comes before the mail type joined with its
        // number.
        sma.createMail(Utils.formatDateTime(parent.owner.app.getServerTime()), parent.owner.app.userId, parent.owner.currentMail.senderId, parent.owner.currentMail.senderId, parent.owner.titleEdit.getText().toString(), parent.owner.contentEdit.getText().toString(), String.valueOf(parent.owner.app.accountData.accountId), "7", sma.currentMail.mailType + sma.currentMail.mailNo, sma.currentMail.refCode, sma.currentMail.refName, sma.currentMail.refMarket);
        dialog.dismiss();
        parent.owner.finish();
    }
}
