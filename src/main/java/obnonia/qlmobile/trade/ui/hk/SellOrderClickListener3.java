package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * Taps on this view are accepted and ignored.
 */
class SellOrderClickListener3 implements View.OnClickListener {
    final US_TradeBuySell_SellOrder sellOrder;

    SellOrderClickListener3(US_TradeBuySell_SellOrder sellOrder) {
        this.sellOrder = sellOrder;
    }

    @Override
    public void onClick(View view) {
    }
}
