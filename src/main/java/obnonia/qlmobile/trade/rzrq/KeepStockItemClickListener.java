package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * Tapping a holding opens the buy/sell page set up for a sell of that stock.
 */
class KeepStockItemClickListener implements AdapterView.OnItemClickListener {

    final RR_TradeKeep_Stock owner;

    KeepStockItemClickListener(final RR_TradeKeep_Stock owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the item list do nothing.
        if (position < owner.itemList.size()) {

            Logger.logDebug("RR_TradeKeep_Stock", "--->Sell");
            owner.app.tradeHost.buySellView.tradeType = 11;
            owner.app.tradeHost.buySellView.fromHolding = true;

            // Row data is handed over before loadStock() runs and before the page switch.
            owner.app.tradeHost.buySellView.stockMap = (Map) owner.extendList.get(position);
            owner.app.tradeHost.buySellView.stockItem = owner.detailList.get(position);
            owner.app.tradeHost.buySellView.loadStock();

            owner.app.tradeHost.switchTo(13, owner.app.tradeHost.buySellPage);

        }
    }
}
