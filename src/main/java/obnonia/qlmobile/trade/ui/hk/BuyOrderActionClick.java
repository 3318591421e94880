/*
 * Routes a click on the buy-order screen to another page of the shared trade activity, chosen by
 * the order's entrustType. Both handled branches follow the same sequence: store the page index,
 * switch to that page's view, reset the app's busy flag, clear the page's data, then send its
 * request with argument 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Click handler that opens the cancel page when entrustType is 4 and the modify page when it is 3;
 * any other flag does nothing.
 */
class BuyOrderActionClick implements View.OnClickListener {
    /**
     * The order screen is kept so that entrustType and app are read fresh on each click.
     */
    BuyOrderActionClick(TradeBuySell_BuyOrder buyOrder) {
        this.order = buyOrder;
    }

    private final TradeBuySell_BuyOrder order;

    @Override
    public void onClick(View v) {
        if (this.order.entrustType == 4) {
            Logger.logDebug("Buy", "--->Cancel");
            // cancelPageIndex is set to the same value 4 that is passed to switchPage.
            this.order.app.tradeBuySellActivity.cancelPageIndex = 4;
            this.order.app.tradeBuySellActivity.switchPage(4, this.order.app.tradeBuySellActivity.cancelView);
            // 撤单
            this.order.app.busy = false;
            this.order.app.tradeBuySellActivity.cancelPage.clearData();
            this.order.app.tradeBuySellActivity.cancelPage.sendRequest(1);

        } else {if (this.order.entrustType == 3) {
            // 改单
            Logger.logDebug("Buy", "--->Modify");
            this.order.app.tradeBuySellActivity.modifyPageIndex = 3;
            this.order.app.tradeBuySellActivity.switchPage(3, this.order.app.tradeBuySellActivity.modifyView);
            // As in the cancel branch, busy is reset before the page is cleared and its request
            // sent.
            this.order.app.busy = false;
            this.order.app.tradeBuySellActivity.modifyPage.clearData();
            this.order.app.tradeBuySellActivity.modifyPage.sendRequest(1);
        }

        }
    }
}
