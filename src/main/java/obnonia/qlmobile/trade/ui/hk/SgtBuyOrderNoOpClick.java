/*
 * View click listener for SGT_TradeBuySell_BuyOrder. Its click is empty and changes nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SgtBuyOrderNoOpClick implements View.OnClickListener {
    SgtBuyOrderNoOpClick(SGT_TradeBuySell_BuyOrder sgt_tradeBuySell_buyOrder) {
        this.order = sgt_tradeBuySell_buyOrder;
    }

    private final SGT_TradeBuySell_BuyOrder order;

    @Override
    public void onClick(View v) {
    }
}
