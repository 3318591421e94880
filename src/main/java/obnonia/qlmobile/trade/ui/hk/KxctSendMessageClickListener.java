/*
 * Dialog button listener that posts message 212, with both args 0 and a boxed 0 as obj, to the QK
 * layout's handler. It does nothing when that handler is null.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.os.Message;

class KxctSendMessageClickListener implements DialogInterface.OnClickListener {

    final Layout_KXCT_QK qkLayout;

    KxctSendMessageClickListener(Layout_KXCT_QK qkview) {

        super();
        qkLayout = qkview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (qkLayout.handler != null) {
            Message msg1 = qkLayout.handler.obtainMessage(212, 0, 0, 0);
            qkLayout.handler.sendMessage(msg1);
        }
    }
}
