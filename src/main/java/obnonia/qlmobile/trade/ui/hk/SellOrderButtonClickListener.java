/*
 * Click handler on the sell-order page that redirects the user. entrustType 4 opens the cancel
 * page of tradeBuySellActivity, 3 opens the modify page, and otherwise hasKeepStock opens the
 * stock view of tradeKeepActivity. Each redirect stores the page index on the target activity
 * before switching to it and clears app.tradeNotRequestFlag. The two trade pages also clear their
 * data and call sendRequest(1).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellOrderButtonClickListener implements android.view.View.OnClickListener {
    final TradeBuySell_SellOrder sellOrder;

    @Override
    public void onClick(View view)
    {
        // The page numbers are checked before hasKeepStock, so they take precedence; if nothing
        // matches, the click does nothing.
        if(sellOrder.entrustType == 4)
        {
            Logger.logDebug("Sell", "--->Cancel");
            // The stored index and the one passed to switchPage are both 4, so the activity's
            // record matches the page shown.
            sellOrder.app.tradeBuySellActivity.cancelPageIndex = 4;
            sellOrder.app.tradeBuySellActivity.switchPage(4, sellOrder.app.tradeBuySellActivity.cancelView);
            sellOrder.app.tradeNotRequestFlag = false;
            // The list is cleared before sendRequest(1) so old rows do not stay next to the new
            // reply.
            sellOrder.app.tradeBuySellActivity.cancelPage.clearData();
            sellOrder.app.tradeBuySellActivity.cancelPage.sendRequest(1);
        } else
        if(sellOrder.entrustType == 3)
        {
            Logger.logDebug("Sell", "--->Modify");
            sellOrder.app.tradeBuySellActivity.modifyPageIndex = 3;
            sellOrder.app.tradeBuySellActivity.switchPage(3, sellOrder.app.tradeBuySellActivity.modifyView);
            sellOrder.app.tradeNotRequestFlag = false;
            sellOrder.app.tradeBuySellActivity.modifyPage.clearData();
            sellOrder.app.tradeBuySellActivity.modifyPage.sendRequest(1);
        } else
        if(sellOrder.hasKeepStock)
        {
            Logger.logDebug("Sell", "--->Keep Stock");
            // stockViewType is set to 11 to match the view passed to changeView; no request is
            // sent from this branch.
            sellOrder.app.tradeKeepActivity.stockViewType = 11;
            sellOrder.app.tradeKeepActivity.changeView(11, sellOrder.app.tradeKeepActivity.stockView);
            sellOrder.app.tradeNotRequestFlag = false;
        }
    }

    SellOrderButtonClickListener(TradeBuySell_SellOrder order)
    {
        sellOrder = order;
    }
}
