/*
 * View click listener that keeps a reference to an SH_TradeBuySell_BuyOrder; its onClick body is
 * empty.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class BuySellOrderClickListener implements View.OnClickListener {
    final SH_TradeBuySell_BuyOrder order;

    BuySellOrderClickListener(SH_TradeBuySell_BuyOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
    }
}
