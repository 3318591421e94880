/*
 * Opens details for a tapped row of the sort list. Taps are ignored while the list is scrolling or
 * a refresh is pending. Otherwise the adapter position is mapped into the app's loaded window of
 * quotes, and the matching quote is copied into the shared current quote before switching to stock
 * info with code 17.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 栏目列表项点击监听器
 */
class StockSortItemClickListener implements AdapterView.OnItemClickListener {
	final StockSortList list ;
	StockSortItemClickListener(StockSortList list) {
		this.list = list ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap that arrives while the list reports scrolling is not treated as a selection.
		if(list.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag(StockSortList.TAG, "onItemClick--->Scrolling");
			return ;
		}
		
		// needsRefresh is set by the scroll listener when it asks for a new page; the records may
		// be replaced at any moment until it clears.
		if(list.needsRefresh) return ; //刷新正在进行时忽略点击
		
		ArrayList<QuoteRecord> tmp = list.app.getQuoteRecords();
		// The loaded records begin at startIndex, so position 25 with startIndex 20 reads record
		// 5; positions outside the loaded window are dropped.
		int index = position - list.startIndex;
		Logger.logInfoTag(StockSortList.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + list.startIndex + ", count = " + tmp.size());
		if(index < 0 || index >= tmp.size()) return;
		
		Logger.logDebug(StockSortList.TAG, "onItemClick--->ok!");
		QuoteRecord r = tmp.get(index);
		list.app.getCurrentQuote().copyFrom(r);
		list.app.mainTabHost.changeToStockInfo(17);
	}
}
