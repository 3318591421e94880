/*
 * Click listener on the SGT buy-order screen. When pendingType is 3, it opens page 3 of the
 * buy-sell activity, resets busy, clears the modify list and sends its request with argument 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SgtBuyOrderModifyClick implements View.OnClickListener {
    SgtBuyOrderModifyClick(SGT_TradeBuySell_BuyOrder sgt_tradeBuySell_buyOrder) {
        this.order = sgt_tradeBuySell_buyOrder;
    }

    private final SGT_TradeBuySell_BuyOrder order;

    @Override
    public void onClick(View v) {
        // Any other pendingType makes the click do nothing.
        if (this.order.pendingType == 3) {
            // 改单
            Logger.logDebug("SGT_TradeBuySell_BuyOrder", "--->Modify");
            this.order.app.sgtBuySellActivity.modifyPage = 3;
            this.order.app.sgtBuySellActivity.showPage(3, this.order.app.sgtBuySellActivity.modifyPageView);
            this.order.app.busy = false;
            this.order.app.sgtBuySellActivity.modifyOrder.clearList();
            this.order.app.sgtBuySellActivity.modifyOrder.sendRequest(1);
        }
    }
}
