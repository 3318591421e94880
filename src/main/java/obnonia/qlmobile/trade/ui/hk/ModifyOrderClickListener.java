/*
 * Click handler for the modify-order button: only when the owner's pendingIndex is 3 does it set
 * modifyIndex, open page 3 of the buy/sell activity, clear tradeNotRequestFlag, reset the modify
 * list and call requestData(1).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/** 修改委托按钮：切换到修改页面并加载数据 */
class ModifyOrderClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_BuyOrder owner;

    ModifyOrderClickListener(HGT_TradeBuySell_BuyOrder buyOrder) { owner = buyOrder; }

    @Override
    public void onClick(View view) {
        if (owner.pendingIndex == 3) {
            Logger.logDebug("HGT_TradeBuySell_BuyOrder", "--->Modify");
            owner.app.hgtBuySellActivity.modifyIndex = 3;
            owner.app.hgtBuySellActivity.switchPage(3, owner.app.hgtBuySellActivity.modifyOrderView);
            owner.app.tradeNotRequestFlag = false;
            owner.app.hgtBuySellActivity.modifyOrder.resetList();
            owner.app.hgtBuySellActivity.modifyOrder.requestData(1);
        }
    }
}
