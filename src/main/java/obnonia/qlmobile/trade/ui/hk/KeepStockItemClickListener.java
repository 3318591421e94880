/*
 * Opens a sell page for a tapped holding row. The row's hidden map supplies the 交易市场 value: code 9
 * fills sellOrder, codes 32 to 35 fill usSellOrder2, and the activity then switches to that page.
 * Both branches copy the row's hidden map and display row into the target page and set a source
 * code of 11 and a keep-stock flag before the page initialises from them.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener {
    final TradeKeep_Stock owner;

    KeepStockItemClickListener(TradeKeep_Stock stock) {
        owner = stock;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // The bound is itemList, but hiddenList and dataList are read at the same position, so all
        // three lists must line up row for row.
        if (position < owner.itemList.size()) {
            Map map = null;
            map = (Map) owner.hiddenList.get(position);
            if (map == null) {
                Logger.logError("TradeKeep_Stock", "onItemClick--->data==null");
                return;
            }

            // The 交易市场 value must be an integer string. A missing or non-numeric value returns
            // early.
            String str = (String) map.get("交易市场");
            if (str == null) {
                Logger.logError("TradeKeep_Stock", "onItemClick--->str==null");
                return;
            }
            int type;
            try {
                type = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.logError("TradeKeep_Stock", "onItemClick--->str not numeric");
                return;
            }

            Logger.logDebug("TradeKeep_Stock", "onItemClick--->type = " + type);

            // Any other market code is logged above and ignored, so the tap leaves the screen as
            // it is.
            if (type == 9) {
                owner.app.tradeKeepActivity.sellOrder.entrustType = 11;
                owner.app.tradeKeepActivity.sellOrder.hasKeepStock = true;
                // This reads the same hiddenList entry that map already holds.
                owner.app.tradeKeepActivity.sellOrder.detailData = (Map) owner.hiddenList
                        .get(position);
                owner.app.tradeKeepActivity.sellOrder.extendData = owner.dataList
                        .get(position);
                // initFromKeepStock runs after entry mode, keep flag and both data rows are set, and
                // before the page is shown.
                owner.app.tradeKeepActivity.sellOrder.initFromKeepStock();
                // stockViewType is set to 13 here and to 14 in the 32 to 35 branch, before
                // changeView swaps in the page.
                owner.app.tradeKeepActivity.stockViewType = 13;
                owner.app.tradeKeepActivity.changeView(6, owner.app.tradeKeepActivity.sellOrderView);
            } else if (type == 32 || type == 33 || type == 34 || type == 35) {
                owner.app.tradeKeepActivity.usSellOrder2.sourceType = 11;
                owner.app.tradeKeepActivity.usSellOrder2.fromKeepStock = true;
                owner.app.tradeKeepActivity.usSellOrder2.keepDetailData = (Map) owner.hiddenList
                        .get(position);
                owner.app.tradeKeepActivity.usSellOrder2.extendData = owner.dataList
                        .get(position);
                owner.app.tradeKeepActivity.usSellOrder2.initFromKeepStock();
                owner.app.tradeKeepActivity.stockViewType = 14;
                owner.app.tradeKeepActivity.changeView(2, owner.app.tradeKeepActivity.usSellOrderView);
            }
        }
    }
}
