/*
 * Dialog button listener that posts message 212 to the page's handler, with zero args and an
 * Integer 0 as the object.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.os.Message;

class ConfirmMessageClickListenerAlt implements DialogInterface.OnClickListener {
    final Layout_KXCT_CK kxctPage;
    ConfirmMessageClickListenerAlt(final Layout_KXCT_CK kxctPage) {
        this.kxctPage = kxctPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the page's handler is null, the click sends nothing.
        if(kxctPage.handler!=null)
        {
            Message m = kxctPage.handler.obtainMessage(212,
                    0, 0, 0);
            kxctPage.handler.sendMessage(m);
        }
    }
}
