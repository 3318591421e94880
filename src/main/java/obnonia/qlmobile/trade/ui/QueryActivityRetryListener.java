/*
 * On a dialog press, sends message 212 with zero args and an Integer 0 payload to the query
 * activity's netHandler, provided that handler has been set.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class QueryActivityRetryListener implements android.content.DialogInterface.OnClickListener {

	final TradeQueryActivity_Base queryActivity;

	QueryActivityRetryListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.queryActivity.netHandler != null) {
			Message msg = this.queryActivity.netHandler.obtainMessage(212, 0, 0, Integer.valueOf(0));
			this.queryActivity.netHandler.sendMessage(msg);
		}
	}

}
