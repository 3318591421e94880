/*
 * Opens the quote details for a tapped row of the Hong Kong sort list. It maps the list position
 * to an entry of the app's quote records, copies that entry into the current quote, then switches
 * the main tab host to the stock info view. Taps are dropped while the list is scrolling or while
 * the owner's loading flag is set, and the scroll listener sets that flag when it requests a page.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class HongKongItemClickListener implements AdapterView.OnItemClickListener
{
	final Ctrl_StockSort_HongKong owner;
	HongKongItemClickListener(final Ctrl_StockSort_HongKong owner) { this.owner = owner; }
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING)
		{
			Logger.logInfoTag(Ctrl_StockSort_HongKong.TAG, "onItemClick--->Scrolling");
			return;
		}
	
		if (owner.loading) return;
		
		ArrayList<QuoteRecord> r = owner.app.getQuoteRecords();
		// Records are indexed from the page start, not from the top of the list. For example,
		// startPos 20 and position 23 give index 3. Rows outside the held page fail the range
		// check below and do nothing.
		int index = position - owner.startPos;
		
		Logger.logInfoTag(Ctrl_StockSort_HongKong.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + owner.startPos + ", count = " + r.size());
		
    	if (index >= 0 && index < r.size())
    	{
    		Logger.logDebug(Ctrl_StockSort_HongKong.TAG, "onItemClick--->ok!");
    		
    		QuoteRecord stk = r.get(index);
    		
    		owner.app.getCurrentQuote().copyFrom(stk);
    		owner.app.mainTabHost.changeToStockInfo(17);
    	}
	}
}
