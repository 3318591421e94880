/*
 * Opens details for a tapped index row. It clears the previous row's highlight and remembers the
 * new row, then copies the row's stock code, name, status and trade flag into the app's shared
 * current quote. Finally it switches the main tab host to stock info with code 12.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.model.QuoteRecord;
import app.model.StockItem;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
	final InfoActivity activity ;
	InfoItemClickListener(InfoActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (activity.topView != null) activity.topView.setBackgroundColor(Color.TRANSPARENT);
		activity.topView = view;

		StockItem entry = activity.indexItems.get(position);
		QuoteRecord r = activity.app.getCurrentQuote();
		// Resetting first means no field from an earlier quote survives next to the four values
		// copied below.
		r.reset();
		r.stockCode = entry.stockCode;
		r.stockName = entry.stockName;
		r.status = entry.status;
		r.tradeFlag = entry.tradeFlag;
		activity.app.mainTabHost.changeToStockInfo(12);
	}
}
