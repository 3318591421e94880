/*
 * Dialog button handler that posts message 212 with an Integer 0 payload to the query layout's
 * handler on any button, and does nothing when that handler is null.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class LayoutQueryCancelListener implements DialogInterface.OnClickListener {
    final Layout_Trade_Query queryLayout;

    LayoutQueryCancelListener(Layout_Trade_Query query) {
        super();
        this.queryLayout = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Handler handler = this.queryLayout.messageHandler;

        if (handler != null) {
            // In TradeQueryHandler, code 212 closes the trade session connection and finishes the
            // query activity.
            Message message = handler.obtainMessage(212, 0, 0, Integer.valueOf(0));
            this.queryLayout.messageHandler.sendMessage(message);
        }

        return;
    }
}
