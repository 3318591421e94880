/*
 * Click handler for trade list rows that turns the clicked view's tag into a message for the
 * adapter's handler. The message carries what 210 and the row tag as arg1, and nothing is sent
 * when the adapter has no handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeListItemClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;

    TradeListItemClickListener(TradeListAdapter listAdapter) {
        super();
        this.adapter = listAdapter;
    }

    @Override
    public void onClick(View view) {
        Message message;
        Logger.logWarn("TradeListAdapter", "onClick: tag: " + view.getTag());

        Handler handler = this.adapter.handler;
        if (handler == null) {
            return;
        }

        message = handler.obtainMessage();
        message.what = 210;
        // The tag must be an Integer set by the adapter; a null or non-Integer tag fails here.
        message.arg1 = ((Integer) view.getTag()).intValue();

        this.adapter.handler.sendMessage(message);
        return;
    }
}
