/*
 * Clears the quote records of the list view's app on a dialog press, so refresh message 100 then
 * skips refreshItems until records are present again.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepHVListCloseListener implements android.content.DialogInterface.OnClickListener {

	final TradeKeep_HVList_Base keepHVList;

	KeepHVListCloseListener(TradeKeep_HVList_Base keepHVList) {
		this.keepHVList = keepHVList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.keepHVList.app.getQuoteRecords().clear();
	}

}
