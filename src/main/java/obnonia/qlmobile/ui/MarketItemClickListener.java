/*
 * Opens the stock detail tab for a tapped market index by loading the index's identity into the
 * app's shared current-quote record.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.model.QuoteRecord;
import app.model.StockItem;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    MarketItemClickListener(HomePageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the previous cell's background, then remembers the tapped cell for the next tap.
        if (this.activity.selectedMarketView != null) {
            this.activity.selectedMarketView.setBackgroundColor(Color.TRANSPARENT);
        }
        this.activity.selectedMarketView = view;
        // position indexes marketIndices, so the grid must list its cells in the same order as
        // that list.
        StockItem market = this.activity.marketIndices.get(position);
        QuoteRecord record = this.activity.app.getCurrentQuote();
        // The shared record is reset first so no fields from the previously viewed stock remain
        // before the index fields are copied in.
        record.reset();
        record.stockCode = market.name;
        record.stockName = market.code;
        record.status = market.market;
        record.tradeFlag = (byte) market.type;
        this.activity.app.mainTabHost.changeToStockInfo(12);
    }
}
