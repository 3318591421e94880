/*
 * Click listener for the buy order screen that does nothing when clicked; it only keeps the owning
 * screen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * module: 交易买卖-买入
 */

class UsBuyOrderNoOpClickListener implements View.OnClickListener {
    final US_TradeBuySell_BuyOrder owner;

    UsBuyOrderNoOpClickListener(US_TradeBuySell_BuyOrder order) {
        owner = order;
    }

    @Override
    public void onClick(View view) {
    }
}
