/*
 * When a held-stock row is tapped, prepares the buy/sell activity's sellOrder from that row's
 * data, then switches the buy/sell activity to its sellView.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeKeep_Stock stock;

    KeepStockItemClickListener(SH_TradeKeep_Stock stock) {
        this.stock = stock;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions at or past itemList's size are ignored. hiddenList and dataList are
        // then read at the same index, so they are expected to line up with itemList.
        if (position < stock.itemList.size()) {
            Logger.logDebug("SH_TradeKeep_Stock", "--->Sell");
            stock.app.shBuySellActivity.sellOrder.pendingValue = 11;
            stock.app.shBuySellActivity.sellOrder.fromKeepStock = true;
            // The raw Map cast takes the row's hidden data as it is stored in hiddenList.
            stock.app.shBuySellActivity.sellOrder.extraData = (Map) stock.hiddenList.get(position);
            stock.app.shBuySellActivity.sellOrder.detailData = stock.dataList.get(position);
            // All of sellOrder's fields are filled first so that initFromKeepStock sees this row's
            // values.
            stock.app.shBuySellActivity.sellOrder.initFromKeepStock();
            // The view switch comes last, after the sell order is fully prepared.
            stock.app.shBuySellActivity.switchView(13, stock.app.shBuySellActivity.sellView);
        }
    }
}
