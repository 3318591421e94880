/*
 * Copies a mail's text to the system clipboard from the broker mail action popup, then closes that
 * popup. The activity supplies both the clipboard service and the popup.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import app.model.Mail;

class BrokerMailCopyClickListener implements View.OnClickListener{

    final BrokerMailsActivity brokerMailsActivity;

    final Mail mail;

    BrokerMailCopyClickListener(BrokerMailsActivity activity, Mail mail)
    {
        this.brokerMailsActivity=activity;
        this.mail=mail;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)brokerMailsActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null mail skips the copy, but the popup is still dismissed afterwards.
        if (mail != null) {
            clipboard.setText(mail.content);
        }
        brokerMailsActivity.actionPopup.dismiss();
    }
}
