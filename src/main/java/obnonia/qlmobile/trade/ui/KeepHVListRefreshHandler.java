/*
 * Refreshes the list rows on message 100, but only while the app holds at least one quote record;
 * other message codes are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepHVListRefreshHandler extends Handler {

	final TradeKeep_HVList_Base keepHVList;

	KeepHVListRefreshHandler(TradeKeep_HVList_Base keepHVList) {
		super();
		this.keepHVList = keepHVList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (this.keepHVList.app.getQuoteRecords().size() >= 1) {
				this.keepHVList.refreshItems();
			}
			break;
		}
	}

}
