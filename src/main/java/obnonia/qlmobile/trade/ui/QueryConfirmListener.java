/*
 * Dialog button handler for the query page. Any button posts message 212, with a zero Integer
 * payload, to the page's message handler. If the page has no handler, the click does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class QueryConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final obnonia.qlmobile.trade.ui.Layout_Trade_Query queryPage;

	QueryConfirmListener(obnonia.qlmobile.trade.ui.Layout_Trade_Query query)
    {
        this.queryPage = query;
    }

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (queryPage.messageHandler != null) {
			Message msg = queryPage.messageHandler.obtainMessage(
					212, 0, 0,
					Integer.valueOf(0));
			queryPage.messageHandler.sendMessage(msg);
		}
	}

}
