/*
 * Handles a click on the sell-order screen. If keepStockLoaded is true, it switches the keep
 * activity to view type 11 and resets busy. Otherwise, when pendingIndex is 3, it opens page 3 of
 * the buy-sell activity, resets busy, clears the modify list and requests data with argument 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class HgtSellOrderClick implements View.OnClickListener {
    HgtSellOrderClick(HGT_TradeBuySell_SellOrder hgt_tradeBuySell_sellOrder) {
        order = hgt_tradeBuySell_sellOrder;
    }

    private final HGT_TradeBuySell_SellOrder order;

    @Override
    public void onClick(View v) {
        // keepStockLoaded takes priority, so pendingIndex is not checked while it is true.
        if (this.order.keepStockLoaded) {
            // 保持库存
            Logger.logDebug("HGT_TradeBuySell_SellOrder", "--->Keep Stock");
            this.order.app.tradeKeepActivity.stockViewType = 11;
            this.order.app.tradeKeepActivity.changeView(11, this.order.app.tradeKeepActivity.stockView);
            this.order.app.busy = false;
        } else {
            // Any pendingIndex other than 3 makes the click do nothing.
            if (this.order.pendingIndex == 3) {
                // 改单
                Logger.logDebug("HGT_TradeBuySell_SellOrder", "--->Modify");
                this.order.app.hgtBuySellActivity.modifyIndex = 3;
                this.order.app.hgtBuySellActivity.switchPage(3, this.order.app.hgtBuySellActivity.modifyOrderView);
                this.order.app.busy = false;
                this.order.app.hgtBuySellActivity.modifyOrder.resetList();
                this.order.app.hgtBuySellActivity.modifyOrder.requestData(1);
            }
        }
    }
}
