/*
 * Dialog button that posts message 212 to the owner's handler; when that handler is a
 * KxctMessageHandler, 212 switches to the login view. With no handler, the click does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_QK owner;

    ReloadDialogListener(Layout_KXCT_QK qk) {
        owner = qk;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Handler handler = owner.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(212, 0, 0, 0);
            owner.handler.sendMessage(msg);
        }
    }
}
