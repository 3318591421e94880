/*
 * Turns a tap on a holdings row into a sell order. The row's hidden map and detail entry are
 * handed to the sell-order view, it initializes from them, and the keep activity then calls
 * changeView(13, sellOrderLayout).
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener {

    final RR_TradeKeep_Stock owner;

    KeepStockItemClickListener(final RR_TradeKeep_Stock owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond itemList's size are ignored. hiddenList and dataList must hold at
        // least as many entries as itemList.
        if (position < owner.itemList.size()) {

            Logger.logDebug("RR_TradeKeep_Stock", "--->Sell");
            owner.app.rrKeepActivity.sellOrder.fromKeepStock = true;

            // Row data is handed over before initFromKeepStock() runs and before the page switch.
            owner.app.rrKeepActivity.sellOrder.extraData = (Map) owner.hiddenList.get(position);
            owner.app.rrKeepActivity.sellOrder.detailData = owner.dataList.get(position);
            owner.app.rrKeepActivity.sellOrder.initFromKeepStock();

            owner.app.rrKeepActivity.changeView(13, owner.app.rrKeepActivity.sellOrderLayout);

        }
    }
}
