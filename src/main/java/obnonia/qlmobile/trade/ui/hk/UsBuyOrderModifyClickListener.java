package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * module: 交易买卖-买入
 */

class UsBuyOrderModifyClickListener implements View.OnClickListener {
    final US_TradeBuySell_BuyOrder owner;

    UsBuyOrderModifyClickListener(US_TradeBuySell_BuyOrder order) {
        owner = order;
    }

    /**
     * Acts only when orderIndex is 3. skipNextRequest is cleared so sendRequest(1) is not
     * swallowed, and the config is reloaded before the first page is fetched fresh.
     */
    @Override
    public void onClick(View view) {
        if (owner.orderIndex == 3) {
            Logger.logDebug("US_TradeBuySell_BuyOrder", "--->Modify");
            US_TradeBuySellActivity usActivity = owner.app.usBuySellActivity;
            usActivity.modifyIndex = 3;
            usActivity.showPage(3, usActivity.modifyOrderView);

            owner.app.tradeNotRequestFlag = false;
            owner.app.usBuySellActivity.modifyOrder.bindConfig();
            owner.app.usBuySellActivity.modifyOrder.sendRequest(1);
        }
    }
}
