/*
 * Handles the back button on the sell order page. When the order came from the kept stock list, it
 * returns to that view. Otherwise, with pendingType 3, it shows the modify page and reloads its
 * data. Both paths clear tradeNotRequestFlag.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SgtSellOrderBackClickListener implements android.view.View.OnClickListener {

	SgtSellOrderBackClickListener(SGT_TradeBuySell_SellOrder order) {
		super();
		this.order = order;
	}

	final SGT_TradeBuySell_SellOrder order;

	@Override
	public void onClick(View v) {
		// fromKeepStock is checked first, so it wins over pendingType 3; any other case does
		// nothing.
		if (order.fromKeepStock) {
			// 回到持仓界面
			String TAG2 = "SGT_TradeBuySell_SellOrder";
			Logger.logDebug(TAG2, "--->Keep Stock");

			TradeKeepActivity keep = order.app.tradeKeepActivity;
			keep.stockViewType = 11;
			keep.changeView(11,
					keep.stockView);

			order.app.tradeNotRequestFlag = false;

		} else if (order.pendingType == 3) {
			String TAG2 = "SGT_TradeBuySell_SellOrder";
			Logger.logDebug(TAG2, "--->Modify");

			SGT_TradeBuySellActivity buySell = order.app.sgtBuySellActivity;
			buySell.modifyPage = 3;
			buySell.showPage(3,
					buySell.modifyPageView);

			order.app.tradeNotRequestFlag = false;

			// Function info is loaded before the request is sent again.
			order.app.sgtBuySellActivity.modifyOrder.loadFunctionInfo();
			order.app.sgtBuySellActivity.modifyOrder.sendRequest(1);
		}
	
	}

}
