/*
 * Opens the stock detail tab for a tapped row of Ctrl_StockSort_US, ignoring taps while the list
 * scrolls or while a page is loading.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class StockSortUsItemClickListener implements AdapterView.OnItemClickListener {

	final Ctrl_StockSort_US owner;

	StockSortUsItemClickListener(Ctrl_StockSort_US owner) {
		this.owner = owner;

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag(Ctrl_StockSort_US.TAG, "onItemClick--->Scrolling");
			return;
		}
		if (owner.loading) {
			return;
		}
		ArrayList lists = owner.app.getQuoteRecords();
		// Cached records start at list position startPos; for example, startPos 20 and position 23
		// give record 3, while position 15 gives -5 and is ignored.
		int index = position - owner.startPos;
		Logger.logInfoTag(Ctrl_StockSort_US.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = "
				+ owner.startPos + ", count = " + lists.size());
		if (index < 0 || index >= lists.size()) {
			return;
		}
		Logger.logDebug(Ctrl_StockSort_US.TAG, "onItemClick--->ok!");

		QuoteRecord stock = (QuoteRecord) lists.get(index);
		// Overwrites the app's shared current quote from the record before switching tabs with 17.
		owner.app.getCurrentQuote().copyFrom(stock);
		owner.app.mainTabHost.changeToStockInfo(17);
	}
}
