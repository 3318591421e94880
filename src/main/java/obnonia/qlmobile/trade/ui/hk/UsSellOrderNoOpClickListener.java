/*
 * Click listener for the US sell order view that holds a reference to the view and ignores every
 * click.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class UsSellOrderNoOpClickListener implements View.OnClickListener {
    final US_TradeBuySell_SellOrder sellOrder;

    UsSellOrderNoOpClickListener(US_TradeBuySell_SellOrder sellOrder) {
        this.sellOrder = sellOrder;
    }

    @Override
    public void onClick(View view) {
    }
}
