/*
 * Click handler on the sell order view that switches screens by where the order came from. An
 * order opened from keep stock switches the keep activity to view 11. Otherwise, order index 3
 * shows page 3 of the US buy/sell activity and reloads its modify order.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellOrderKeepOrModifyListener implements View.OnClickListener {
    final US_TradeBuySell_SellOrder sellOrder;

    SellOrderKeepOrModifyListener(US_TradeBuySell_SellOrder sellOrder) {
        this.sellOrder = sellOrder;
    }

    @Override
    public void onClick(View view) {
        if (this.sellOrder.fromKeepStock) {
            Logger.logDebug("US_TradeBuySell_SellOrder", "--->Keep Stock");
            this.sellOrder.app.tradeKeepActivity.stockViewType = 11;
            this.sellOrder.app.tradeKeepActivity.changeView(11, this.sellOrder.app.tradeKeepActivity.stockView);
            // tradeNotRequestFlag is reset to false in both branches.
            this.sellOrder.app.tradeNotRequestFlag = false;
        } else if (this.sellOrder.orderIndex == 3) {
            Logger.logDebug("US_TradeBuySell_SellOrder", "--->Modify");
            this.sellOrder.app.usBuySellActivity.modifyIndex = 3;
            this.sellOrder.app.usBuySellActivity.showPage(3, this.sellOrder.app.usBuySellActivity.modifyOrderView);
            this.sellOrder.app.tradeNotRequestFlag = false;
            this.sellOrder.app.usBuySellActivity.modifyOrder.clearData();
            this.sellOrder.app.usBuySellActivity.modifyOrder.sendRequest(1);
        }

    }
}
